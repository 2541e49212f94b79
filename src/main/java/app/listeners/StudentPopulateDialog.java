/*
 * Builds and shows a confirmation sheet before the question bank is populated from the server,
 * then closes the floating menu. The sheet is stored in menu.bottomSheet, replacing any earlier
 * reference. Its No listener (StudentLogoutConfirm) and Yes listener (StudentLoadQuestions)
 * dismiss it through this object's menu.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmero.software.successmate.R;
import com.welmero.software.successmate.SMStudentMenu;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class StudentPopulateDialog implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentPopulateDialog(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        menu.bottomSheet = new BottomSheetDialog(menu);
        menu.bottomSheet.setContentView(R.layout.sm_dialog_bottom_sheet);
        menu.bottomSheet.setCanceledOnTouchOutside(false);
        // Both cancel paths are off, so only the two buttons can close the sheet.
        menu.bottomSheet.setCancelable(false);

        ((TextView) menu.bottomSheet.findViewById(R.id.message))
                .setText("Success Mate Questions Bank is about to be populated from the server. Do you wish to continue?");

        // These lookups need the layout that setContentView just inflated.
        Button noButton = menu.bottomSheet.findViewById(R.id.btnNo);
        Button yesButton = menu.bottomSheet.findViewById(R.id.btnYes);

        noButton.setOnClickListener(new StudentLogoutConfirm(this));
        yesButton.setOnClickListener(new StudentLoadQuestions(this));
        menu.bottomSheet.show();

        // The floating menu closes with animation after the sheet appears.
        menu.fabMenu.close(true);
    }
}
