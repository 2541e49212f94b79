/*
 * Watches the admin students search box and clears the shown results whenever the box becomes
 * empty; the other two TextWatcher callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmero.software.successmate.SMStudentsList;

public class SearchTextWatcher implements TextWatcher {
    public final SMStudentsList list;

    public SearchTextWatcher(SMStudentsList list) {
        this.list = list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Emptying the search box clears the list of the previous search; the search itself is sent
     * by the search key.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // trim makes a box that holds only spaces, such as "  ", count as empty, so it clears the
        // list too.
        if (s.toString().trim().isEmpty())
            list.studentsList.setAdapter(null);
    }
}
