/*
 * Selection handler for the exam year spinner: it calls SMAdmin.loadYears with the current exam
 * type code and the selected year, then installs admin.yearAdapter on the subject spinner.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welmero.software.successmate.SMAdmin;

public class ExamYearSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SMAdmin admin;
    public final Spinner examTypeSpinner;
    public final Spinner examYearSpinner;
    public final Spinner subjectSpinner;

    public ExamYearSelectedListener(SMAdmin admin, Spinner examTypeSpinner, Spinner examYearSpinner, Spinner subjectSpinner) {
        this.admin = admin;
        this.examTypeSpinner = examTypeSpinner;
        this.examYearSpinner = examYearSpinner;
        this.subjectSpinner = subjectSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The callback's own position is ignored. The type code comes from the type spinner's
        // current position, and the year comes from the year spinner's selected item text.
        SMAdmin.loadYears(admin, admin.examCodes.get(examTypeSpinner.getSelectedItemPosition()), examYearSpinner.getSelectedItem().toString());
        subjectSpinner.setAdapter(admin.yearAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
