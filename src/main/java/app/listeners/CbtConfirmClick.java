/*
 * Finishes a self-test on confirmation. It scores the test, then either saves and shows results or
 * submits them and stops the timer, and finally closes the dialog.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMCBTMain;

public class CbtConfirmClick implements View.OnClickListener {

    public final SMCBTMain main;

    public CbtConfirmClick(SMCBTMain main){

        this.main = main;
    }

    @Override
    public void onClick(View view){

        // Scoring runs before either branch.
        SMCBTMain.computeScore(main);

        if(main.appHelper.isRegistered())
            SMCBTMain.saveAndShowResults(main);
        else {
            SMCBTMain.submitResults(main);
            // The timer is cancelled only on the submit path.
            main.timer.cancel();
        }
        main.dialog.dismiss();
    }
}
