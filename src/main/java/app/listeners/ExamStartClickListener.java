/*
 * Click handler that starts an exam review from the admin screen. It saves the chosen exam type
 * code, year and subject to preferences and closes the bottom sheet. The source spinner then
 * decides whether to open the local question viewer or to ask the server for that subject's
 * questions.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.welmero.software.successmate.SMAdmin;
import com.welmero.software.successmate.SMViewQuestions;

public class ExamStartClickListener implements View.OnClickListener {
    public final SMAdmin admin;
    public final Spinner examTypeSpinner;
    public final Spinner examYearSpinner;
    public final Spinner subjectSpinner;
    public final Spinner sourceSpinner;

    public ExamStartClickListener(SMAdmin admin, Spinner examTypeSpinner, Spinner examYearSpinner, Spinner subjectSpinner, Spinner sourceSpinner) {
        this.admin = admin;
        this.examTypeSpinner = examTypeSpinner;
        this.examYearSpinner = examYearSpinner;
        this.subjectSpinner = subjectSpinner;
        this.sourceSpinner = sourceSpinner;
    }

    @Override
    public void onClick(View v) {
        // The stored value is the exam code at the type spinner's position, not the label shown,
        // so examCodes must follow the same order as that spinner's items.
        admin.prefs.savePref("ExamType", admin.examCodes.get(examTypeSpinner.getSelectedItemPosition()));
        admin.prefs.savePref("ExamYear", examYearSpinner.getSelectedItem().toString());
        admin.prefs.savePref("SubjName", subjectSpinner.getSelectedItem().toString());

        admin.bottomSheet.dismiss();
        // Only the exact text "Local" takes the on-device path; any other source becomes a server
        // request.
        if (sourceSpinner.getSelectedItem().toString().equals("Local")) {
            admin.startActivity(new Intent(admin, SMViewQuestions.class));
            admin.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            admin.finish();
        } else {
            admin.requestType = "LOAD_SUBJECT_QUESTIONS";
            SMAdmin.requestFromAdmin(admin);
            admin.bottomSheet.dismiss();
        }
    }
}
