/*
 * Resizes the question viewer's question, category and option texts together as a seek bar moves.
 */
package app.listeners;

import android.widget.SeekBar;

import com.welmero.software.successmate.SMViewQuestions;

public class ViewQuestionsFontListener implements SeekBar.OnSeekBarChangeListener {

    public final SMViewQuestions questions;

    public ViewQuestionsFontListener(SMViewQuestions questions){

        this.questions = questions;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

        // Progress is offset by 16, so progress 0 gives 16 and progress 20 gives 36. A
        // single-argument setTextSize uses sp units.
        progress += 16;

        questions.questionText.setTextSize(progress);
        questions.category.setTextSize(progress);

        questions.question.setTextSize(progress);
        questions.optionA.setTextSize(progress);
        questions.optionB.setTextSize(progress);
        questions.optionC.setTextSize(progress);
        questions.optionD.setTextSize(progress);
    }

    /**
     * Touch start and stop need no handling, since sizes follow every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
