/*
 * Starts a student search when the keyboard's search action is pressed. It toggles the keyboard,
 * sets the request type to LOAD_STUDENTS_INFO and sends the request.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmero.software.successmate.SMStudentsList;

public class StudentsSearchAction implements TextView.OnEditorActionListener {

    public final SMStudentsList list;

    public StudentsSearchAction(SMStudentsList list){

        this.list = list;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event){

        // Other editor actions are ignored.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){

            list.session.toggleKeyboard(list);
            SMStudentsList.setRequestType(list, "LOAD_STUDENTS_INFO");
            list.sendRequest();
        }

        // Returning false leaves the event unconsumed, so the text view's default handling also
        // runs.
        return false;
    }
}
