/*
 * Selection handler for the exam type spinner: each choice reloads the subject list for that
 * type's code and installs admin.subjectAdapter on the subject spinner.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welmero.software.successmate.SMAdmin;

public class ExamTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SMAdmin admin;
    public final Spinner subjectSpinner;

    public ExamTypeSelectedListener(SMAdmin admin, Spinner subjectSpinner) {
        this.admin = admin;
        this.subjectSpinner = subjectSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes examCodes directly, so that list must match the spinner's item
        // order.
        SMAdmin.loadSubjects(admin, admin.examCodes.get(position));
        subjectSpinner.setAdapter(admin.subjectAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
