/*
 * Closes the test screen's current dialog on click and leaves the test state as it is.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMCBTMain;

public class CbtDismissDialog implements View.OnClickListener {

    public final SMCBTMain main;

    public CbtDismissDialog(SMCBTMain main){

        this.main = main;
    }

    @Override
    public void onClick(View view){

        main.dialog.dismiss();
    }
}
