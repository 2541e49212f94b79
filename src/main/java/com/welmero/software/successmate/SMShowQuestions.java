/*
 * Loads one saved test row from TestsBank, splits its four delimited columns into parallel arrays,
 * and lists one row per question. Every row reads the same position in all four arrays, so the
 * columns must hold the same number of parts. onBackPressed restarts the calling screen with the
 * score extras and closes this one.
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.DatabaseHelper;
import app.listeners.SuccessMateHelper;

/**
 * Reviews one saved test of TestsBank (the TestID extra, or the newest test): each question with
 * its right answer and the one chosen. Back returns to the screen named by the CallClass extra.
 */
public class SMShowQuestions extends Activity {
    public SuccessMateHelper prefs;
    /**
     * Parallel arrays indexed by question position; an empty choice entry means no option was
     * picked.
     */
    public String[] questions, answers, choices, images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_show_questions);
        prefs = new SuccessMateHelper(getApplicationContext());

        findViewById(R.id.info).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titlebar)).setText("Success Mate - Test Review");
        ((TextView) findViewById(R.id.footer)).setText(" Score: " + getIntent().getStringExtra("Score")
                + " (" + getIntent().getStringExtra("Percent") + "%)");

        // -1 is the value used when the TestID extra is missing, and it selects the newest test
        // instead.
        int testId = getIntent().getIntExtra("TestID", -1);
        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        Cursor cursor = testId == -1
                ? db.rawQuery("SELECT * FROM TestsBank ORDER BY ID DESC LIMIT 1", null)
                : db.rawQuery("SELECT * FROM TestsBank WHERE ID = ?", new String[]{String.valueOf(testId)});
        if (cursor.moveToFirst()) {
            // The columns hold the test's questions joined with "<!>", in the same order.
            questions = cursor.getString(cursor.getColumnIndex("Questions")).split("<!>", -1);
            // A limit of -1 keeps trailing empty parts, so "A<!>B<!>" gives three entries and an
            // unanswered last question keeps its slot.
            answers = cursor.getString(cursor.getColumnIndex("Answers")).split("<!>", -1);
            choices = cursor.getString(cursor.getColumnIndex("Options")).split("<!>", -1);
            images = cursor.getString(cursor.getColumnIndex("Images")).split("<!>", -1);
        } else {
            // With no matching row the list is empty, so getView never runs and the other arrays,
            // which stay null, are never read.
            questions = new String[0];
        }
        cursor.close();

        ((ListView) findViewById(R.id.TheList)).setAdapter(new ArrayAdapter<String>(this, R.layout.sm_show_questions_item, questions) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Each call inflates a new row instead of reusing a recycled view, so an image
                // made visible for one question never carries over to another.
                View rowView = getLayoutInflater().inflate(R.layout.sm_show_questions_item, parent, false);
                ((TextView) rowView.findViewById(R.id.qstnNo)).setText(prefs.padString(String.valueOf(position + 1), 2, '0', true) + "/" + questions.length);
                ((TextView) rowView.findViewById(R.id.question)).setText(questions[position]);
                ((TextView) rowView.findViewById(R.id.answer)).setText("Answer: " + answers[position]);
                ((TextView) rowView.findViewById(R.id.choice)).setText("Your choice: " + (choices[position].isEmpty() ? "None" : choices[position]));
                String imagePath = prefs.getAppDirectory() + "/" + images[position];
                // The empty-name check comes first because an empty name would otherwise make
                // imagePath the app directory plus a slash.
                if (!images[position].isEmpty() && prefs.fileExists(imagePath)) {
                    ImageView image = rowView.findViewById(R.id.qstImage);
                    image.setImageBitmap(prefs.decodeBitmap(imagePath));
                    image.setVisibility(View.VISIBLE);
                }
                // Even positions, starting with the first question, get the light blue background,
                // and odd ones get white.
                rowView.setBackgroundColor(position % 2 == 0 ? Color.rgb(213, 229, 241) : Color.rgb(255, 255, 255));
                return rowView;
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // CallClass holds a class name relative to the package, so a value "X" starts
        // getPackageName() + ".X".
        intent.setClassName(this, getPackageName() + "." + getIntent().getStringExtra("CallClass"));
        // Score arrives as a String but is passed on as an int, so it must hold only digits.
        intent.putExtra("Score", Integer.parseInt(getIntent().getStringExtra("Score")));
        intent.putExtra("Percent", getIntent().getStringExtra("Percent"));
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // finish removes the review, so pressing back on the called screen does not return here.
        finish();
    }
}
