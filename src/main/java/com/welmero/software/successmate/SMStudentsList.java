/*
 * Lets a user search students on the server and act on one of them through a long-press menu. A
 * search reply fills five parallel arrays, one entry per student at the same index, and the inner
 * StudentsAdapter draws each row from those arrays. Selecting a menu item copies the chosen row's
 * reg number and PIN, sets requestType, and calls sendRequest; push notifications open
 * SMPushMessage instead of posting. The static entry points give the listener classes access to
 * requestType, the arrays and the request and response paths.
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.CallNumberClick;
import app.listeners.SearchTextWatcher;
import app.listeners.StudentsListCallback;
import app.listeners.StudentsSearchAction;
import app.listeners.SuccessMateHelper;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.IonRequestBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMStudentsList extends Activity {
    public SuccessMateHelper session;
    public Vibrator vibrator;
    public ListView studentsList;
    /**
     * Parallel arrays indexed by list position; the adapter's row count comes from regNumbers, so
     * the others must be at least as long.
     */
    public String[] regNumbers, pins, fullNames, phoneNumbers, cosNames;
    public EditText searchBox;
    /**
     * Created with the activity itself, before onCreate runs, and attached to the search box
     * there.
     */
    public TextWatcher searchWatcher = new SearchTextWatcher(this);
    public int selectedPosition;
    /**
     * selectedPosition is saved when the context menu opens so onContextItemSelected can read the
     * matching array entries later.
     */
    public String selectedRegNumber, selectedPin, requestType;
    public StudentsAdapter studentsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sm_students_view);

        session = new SuccessMateHelper(getApplicationContext());

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        ((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Students Search");

        searchBox = (EditText) findViewById(R.id.edtSearch);
        searchBox.addTextChangedListener(searchWatcher);

        studentsList = (ListView) findViewById(R.id.TheList);
        registerForContextMenu(studentsList);

        searchBox.setOnEditorActionListener(new StudentsSearchAction(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

        menu.setHeaderTitle(new StringBuilder("Action for ").append(fullNames[selectedPosition].trim()).toString());

        // All three items share the view id as item id, so the order value is what tells them
        // apart.
        menu.add(Menu.NONE, view.getId(), 0, "Reset Device ID");
        menu.add(Menu.NONE, view.getId(), 1, "Reset Password");
        menu.add(Menu.NONE, view.getId(), 2, "Send Push Notification");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        selectedRegNumber = regNumbers[selectedPosition];
        selectedPin = pins[selectedPosition];

        // Order 0, 1 and 2 map to the three request types; any other order is not handled and
        // returns false.
        if (item.getOrder() == 0)
            requestType = "RESET_DEVICEID";
        else if (item.getOrder() == 1)
            requestType = "RESET_PASSWORD";
        else if (item.getOrder() == 2)
            requestType = "PUSH_NOTIFICATION";
        else
            return false;

        sendRequest();

        return true;
    }

    /**
     * The reg number and PIN are sent with every request, including searches, and the search text
     * is added only for LOAD_STUDENTS_INFO.
     */
    public final void sendRequest(String... params) {
        Map<String, List<String>> theParams = new HashMap<>();

        theParams.put("reqID", Arrays.asList(requestType));
        theParams.put("PIN", Arrays.asList(selectedPin));
        theParams.put("RegNumber", Arrays.asList(selectedRegNumber));

        if (requestType.equals("LOAD_STUDENTS_INFO"))
            theParams.put("strSearch", Arrays.asList(searchBox.getText().toString()));
        else if (requestType.equals("PUSH_NOTIFICATION")) {
            // A push notification posts nothing from here; it opens the message screen with the
            // selected reg number and returns.
            Intent intent = new Intent(SMStudentsList.this, SMPushMessage.class);
            intent.putExtra("RegNumber", selectedRegNumber);
            startActivity(intent);

            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to server...");
        progressDialog.show();

        IonRequestBuilder builder = Ion.with(this);
        builder.load(session.processorUrl);
        builder.progressDialog(progressDialog);
        builder.setBodyParameters(theParams);

        builder.asString().setCallback(new StudentsListCallback(this, progressDialog));
    }

    // Entry points used by the listener classes.
    public static String setRequestType(SMStudentsList studentsList, String requestType) {
        // Returns the value it stored so a caller can set and use it in one expression.
        studentsList.requestType = requestType;
        return requestType;
    }

    public static void startRequest(SMStudentsList studentsList, String[] params) {
        studentsList.sendRequest(params);
    }

    public static String[] getRegNumbers(SMStudentsList studentsList) {
        return studentsList.regNumbers;
    }

    public static String[] getPins(SMStudentsList studentsList) {
        return studentsList.pins;
    }

    public static String[] getFullNames(SMStudentsList studentsList) {
        return studentsList.fullNames;
    }

    public static String[] getPhoneNumbers(SMStudentsList studentsList) {
        return studentsList.phoneNumbers;
    }

    public static String[] getCosNames(SMStudentsList studentsList) {
        return studentsList.cosNames;
    }

    public static void handleResponse(SMStudentsList studentsList, String responseData) {
        String message;

        // Every reply vibrates for 80 ms, whatever its content.
        studentsList.vibrator.vibrate(80);

        if (studentsList.requestType.equals("LOAD_STUDENTS_INFO")) {
            // A search reply counts as data only if it contains "[{"; otherwise the user gets the
            // not-found toast.
            if (responseData.contains("[{")) {
                try {
                    JSONObject object = new JSONObject(responseData);
                    JSONArray studentsData = object.getJSONArray("TheList");

                    // The arrays are only replaced when TheList has entries, so an empty list
                    // leaves the previous results in place for the rebuilt adapter.
                    if (studentsData.length() > 0) {
                        studentsList.regNumbers = new String[studentsData.length()];
                        studentsList.pins = new String[studentsData.length()];
                        studentsList.fullNames = new String[studentsData.length()];
                        studentsList.phoneNumbers = new String[studentsData.length()];
                        studentsList.cosNames = new String[studentsData.length()];

                        for (int i = 0; i < studentsData.length(); i++) {
                            object = studentsData.getJSONObject(i);

                            studentsList.regNumbers[i] = object.getString("RegNumber");//populate array
                            studentsList.pins[i] = object.getString("PIN");//populate array
                            studentsList.fullNames[i] = object.getString("TheNames");
                            studentsList.phoneNumbers[i] = object.getString("PhoneNo");
                            studentsList.cosNames[i] = object.getString("CosName");
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error only regNumbers is emptied, which sets the adapter's row
                    // count to zero.
                    studentsList.regNumbers = new String[0];
                    Toast.makeText(studentsList, "Unable to locate search word(s). Try again.", Toast.LENGTH_LONG).show();
                }

                // The adapter is rebuilt after every search reply and the method returns, so no
                // success toast is shown for searches.
                studentsList.studentsAdapter = studentsList.new StudentsAdapter(studentsList);
                studentsList.studentsList = (ListView) studentsList.findViewById(R.id.TheList);
                studentsList.studentsList.setAdapter(studentsList.studentsAdapter);

                return;
            } else
                message = "Unable to locate search word(s). Try again.";
        } else if (studentsList.requestType.equals("PUSH_NOTIFICATION"))
            message = "The Push Notification request has been sent!";
        else
            message = "Request processed successfully!";

        Toast.makeText(studentsList, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Inner class, so it reads the enclosing activity's arrays and session directly; it must be
     * created through an instance of the activity.
     */
    public class StudentsAdapter extends ArrayAdapter<String> {
        public final Activity activity;

        public StudentsAdapter(Activity activity) {
            // regNumbers is passed as the backing data, so the row count is its length at
            // construction time.
            super(activity, R.layout.sm_students_item, regNumbers);

            this.activity = activity;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.sm_students_item, null, true);

            TextView regNumberText = (TextView) rowView.findViewById(R.id.RegNumber);
            TextView pinText = (TextView) rowView.findViewById(R.id.PIN);
            // The PIN text is still filled in below but the view stays hidden.
            pinText.setVisibility(View.GONE);

            TextView fullNamesText = (TextView) rowView.findViewById(R.id.FullName);
            TextView phoneNumberText = (TextView) rowView.findViewById(R.id.PhoneNo);
            TextView cosNamesText = (TextView) rowView.findViewById(R.id.CosName);

            phoneNumberText.setOnClickListener(new CallNumberClick(this, phoneNumberText));

            String sequential = String.valueOf(position + 1);
            sequential = session.padString(sequential, 2, '0', true);

            String lineText = "User ID: " + regNumbers[position];
            regNumberText.setText(new StringBuilder(lineText).toString());

            lineText = "Password: " + pins[position];
            pinText.setText(new StringBuilder(lineText).toString());

            lineText = sequential + " " + fullNames[position];
            fullNamesText.setText(new StringBuilder(lineText).toString());

            phoneNumberText.setText(phoneNumbers[position]);
            cosNamesText.setText(cosNames[position]);

            // Even positions get a light blue background and odd ones white, so with position 0
            // the first row is tinted.
            if (position % 2 == 0)
                rowView.setBackgroundColor(Color.rgb(213, 229, 241));
            else
                rowView.setBackgroundColor(Color.rgb(255, 255, 255));

            return rowView;
        }
    }
}
