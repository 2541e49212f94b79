/*
 * Moves SMViewQuestions back one question, wrapping from the first to the last.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMViewQuestions;

public class PreviousQuestionListener implements View.OnClickListener {
    public final SMViewQuestions questions;

    public PreviousQuestionListener(SMViewQuestions questions) {
        this.questions = questions;
    }

    @Override
    public void onClick(View v) {
        questions.cnt--;
        questions.position--;
        // With 10 questions, stepping back from cnt 0 gives -1, which resets to cnt 9 and position
        // 10, the one-based number.
        if (questions.cnt < 0) {
            questions.cnt = questions.questionCount - 1;
            questions.position = questions.questionCount;
        }
        questions.progressBar.setProgress(questions.position);
        SMViewQuestions.refreshView(questions);
    }
}
