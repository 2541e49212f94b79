/*
 * Moves SMViewQuestions forward one question, wrapping from the last back to the first.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMViewQuestions;

public class NextQuestionListener implements View.OnClickListener {
    public final SMViewQuestions questions;

    public NextQuestionListener(SMViewQuestions questions) {
        this.questions = questions;
    }

    @Override
    public void onClick(View v) {
        questions.cnt++;
        questions.position++;
        // cnt counts from zero and position from one; with 10 questions, cnt 9 steps to 10 and
        // resets to cnt 0, position 1.
        if (questions.cnt == questions.questionCount) {
            questions.cnt = 0;
            questions.position = 1;
        }
        questions.progressBar.setProgress(questions.position);
        SMViewQuestions.refreshView(questions);
    }
}
