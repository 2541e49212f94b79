/*
 * Resizes the test screen's question, category and option texts together as a seek bar moves.
 */
package app.listeners;

import android.widget.SeekBar;

import com.welmero.software.successmate.SMCBTMain;

public class CbtFontSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final SMCBTMain main;

    public CbtFontSizeListener(SMCBTMain main){

        this.main = main;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

        // Progress is offset by 16, so progress 0 gives 16 and progress 10 gives 26. A
        // single-argument setTextSize uses sp units.
        progress += 16;

        main.tvQstnText.setTextSize(progress);
        main.tvCategory.setTextSize(progress);
        main.lbl_qtnText.setTextSize(progress);
        main.lbl_rdoA.setTextSize(progress);
        main.lbl_rdoB.setTextSize(progress);
        main.lbl_rdoC.setTextSize(progress);
        main.lbl_rdoD.setTextSize(progress);
    }

    /**
     * Touch start and stop need no handling. Sizes update on every progress change, including
     * changes made in code.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
