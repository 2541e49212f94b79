/*
 * Builds and shows a confirmation sheet before the question bank is populated from the server,
 * then closes the floating menu. The new sheet is stored in admin.bottomSheet, replacing any
 * earlier reference. Its Yes listener (AdminLoadQuestions) and No listener (AdminLogoutConfirm)
 * reach that field through this object's admin.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmero.software.successmate.R;
import com.welmero.software.successmate.SMAdmin;
import com.github.clans.fab.FloatingActionMenu;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AdminPopulateDialog implements View.OnClickListener {

    public final SMAdmin admin;

    public final FloatingActionMenu menu;

    public AdminPopulateDialog(SMAdmin admin, FloatingActionMenu menu){

        this.admin = admin;
        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        admin.bottomSheet = new BottomSheetDialog(admin);
        admin.bottomSheet.setContentView(R.layout.sm_dialog_bottom_sheet);
        // With both cancel paths off, Back and outside taps do nothing, so the two buttons are the
        // only way to close the sheet.
        admin.bottomSheet.setCanceledOnTouchOutside(false);
        admin.bottomSheet.setCancelable(false);

        ((TextView) admin.bottomSheet.findViewById(R.id.message))
                .setText("Success Mate Questions Bank is about to be populated from the server. Do you wish to continue?");

        // These lookups work only after setContentView has inflated the layout.
        Button noButton = admin.bottomSheet.findViewById(R.id.btnNo);
        Button yesButton = admin.bottomSheet.findViewById(R.id.btnYes);

        noButton.setOnClickListener(new AdminLogoutConfirm(this));
        yesButton.setOnClickListener(new AdminLoadQuestions(this));
        admin.bottomSheet.show();

        // The floating menu closes with animation once the sheet is shown.
        menu.close(true);
    }
}
