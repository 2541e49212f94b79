/*
 * Closes the dialog held by SMCBTMain when the attached view is clicked; that dialog must be set
 * by then.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMCBTMain;

public class DismissDialogListener implements View.OnClickListener {
    public final SMCBTMain main;

    public DismissDialogListener(SMCBTMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.dialog.dismiss();
    }

}
