/*
 * Maps a seek bar position to the text size of the practice screen's question and option views,
 * and ignores the start and stop of dragging.
 */
package app.listeners;

import android.widget.SeekBar;

import com.welmero.software.successmate.SMCBTPractice;

public class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final SMCBTPractice practice;

    public FontSizeListener(SMCBTPractice practice) {
        this.practice = practice;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change sets all seven views to the same size, 16 plus progress, so progress 4
        // gives 20.
        int size = 16 + progress;
        practice.qstnText.setTextSize(size);
        practice.qstnCategory.setTextSize(size);
        practice.question.setTextSize(size);
        practice.optionAMathView.setTextSize(size);
        practice.optionBMathView.setTextSize(size);
        practice.optionCMathView.setTextSize(size);
        practice.optionDMathView.setTextSize(size);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
