/*
 * Lets a student choose a drill subject from a spinner in a sheet. It stores the choice and then
 * clicks the practice card in code, so the practice flow starts with that subject.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.welmero.software.successmate.R;
import com.welmero.software.successmate.SMStudentMenu;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class StudentSubjectClick implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentSubjectClick(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        // When isRegistered() returns true, the demo message is shown and no sheet is built.
        if(SMStudentMenu.session.isRegistered())
            SMStudentMenu.showDemoMessage(menu);
        else {
            menu.bottomSheet = new BottomSheetDialog(menu);
            menu.bottomSheet.setContentView(R.layout.sm_subject_bottom_sheet);
            // Unlike the question-bank sheet, this one closes on an outside tap, and no subject is
            // then saved.
            menu.bottomSheet.setCanceledOnTouchOutside(true);

            Spinner spinner = menu.bottomSheet.findViewById(R.id.spinSubjects);
            spinner.setAdapter(menu.subjectsAdapter);

            ((Button) menu.bottomSheet.findViewById(R.id.btnSelect))
                    .setOnClickListener(v -> {
                        // The sheet closes and the trimmed subject is saved under DrillSubject
                        // before the practice card's click runs.
                        menu.bottomSheet.dismiss();
                        SMStudentMenu.session.savePref("DrillSubject", spinner.getSelectedItem().toString().trim());
                        // performClick runs the card's own click listener, as a tap on it would.
                        menu.practiceCard.performClick();
                    });

            menu.bottomSheet.show();
            menu.fabMenu.close(true);
        }
    }
}
