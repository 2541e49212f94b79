/*
 * Places a phone call to the number shown in a student list row's phone view. The call is started
 * through the adapter's activity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.welmero.software.successmate.SMStudentsList;

public class CallNumberClick implements View.OnClickListener {

    public final SMStudentsList.StudentsAdapter parent;

    public final TextView phone;

    public CallNumberClick(SMStudentsList.StudentsAdapter parent, TextView view){

        this.parent = parent;
        phone = view;
    }

    @Override
    public void onClick(View view){

        // Only dashes are removed before the tel: URI is built, so "012-345" becomes "012345" and
        // spaces or brackets stay.
        String number = phone.getText().toString().replaceAll("-", "");  // strip dashes
        // ACTION_CALL dials at once instead of opening the dialer, which Android allows only with
        // the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        parent.activity.startActivity(intent);
    }
}
