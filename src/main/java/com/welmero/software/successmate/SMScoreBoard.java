/*
 * Lists the tests stored in the local TestsBank table. onCreate copies each row into four parallel
 * arrays indexed by position, and ScoreAdapter renders one row per id with its score, percentage,
 * remark and date. A long press records the row in selectedIndex. The context menu then either
 * opens SMShowQuestions for that test or deletes it and returns to the student menu. Optional ads
 * and looping music follow the activity's pause, resume and destroy calls.
 */
package com.welmero.software.successmate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import app.listeners.DatabaseHelper;
import app.listeners.SuccessMateHelper;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class SMScoreBoard extends Activity {
    public SuccessMateHelper prefs;
    public DatabaseHelper dbHelper;
    /**
     * ids starts empty so the adapter has zero rows when the table is empty. The other arrays stay
     * null in that case, but they are never read because the adapter only asks for positions below
     * ids.length.
     */
    public String[] ids = new String[0], scores, percents, submitDates;
    /**
     * Written in onCreateContextMenu and read in onContextItemSelected, which relies on the menu
     * being built before an item is chosen.
     */
    public int selectedIndex;
    public ListView listView;
    public MediaPlayer player;
    public AdView adView;
    public ScoreAdapter adapter;

    /**
     * The adapter is backed by ids, so its row count is ids.length. It must be constructed after
     * onCreate fills the arrays, and the other arrays are read at the same position.
     */
    private class ScoreAdapter extends ArrayAdapter<String> {
        public final Activity activity;

        public ScoreAdapter(Activity context) {
            super(context, R.layout.sm_scoreboard_item, ids);
            this.activity = context;
        }

        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A new row is inflated on every call; the recycled view passed in is ignored.
            View rowView = inflater.inflate(R.layout.sm_scoreboard_item, null, true);

            TextView tvTest = rowView.findViewById(R.id.TestInfo);
            TextView tvScore = rowView.findViewById(R.id.Score);
            TextView tvPerc = rowView.findViewById(R.id.Percent);
            TextView tvRemark = rowView.findViewById(R.id.Remark);
            TextView tvDate = rowView.findViewById(R.id.dteSubmit);

            tvTest.setPaintFlags(tvTest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvTest.setText(prefs.ordinalSuffix(position + 1) + " Test");
            tvScore.setText(prefs.padString("SCORE: ", 5, '0', true) + scores[position]);
            tvPerc.setText("PERCENTAGE: " + percents[position]);
            tvDate.setText(submitDates[position]);

            // Remark thresholds: below 40 is Needs Improvement, 40 up to 70 is Good, 70 up to 90
            // is Very Good, and 90 or more is Excellent. For example, 72.5 gives Very Good.
            double perc = Double.valueOf(percents[position]);

            if (perc < 40)
                tvRemark.setText("REMARK: Needs Improvement");
            else if (perc < 70)
                tvRemark.setText("REMARK: Good");
            else if (perc < 90)
                tvRemark.setText("REMARK: Very Good");
            else
                tvRemark.setText("REMARK: Excellent");

            // Even positions get a light blue background and odd positions white, producing
            // stripes.
            int color = position % 2 == 0 ? Color.rgb(213, 229, 241) : Color.rgb(255, 255, 255);
            rowView.setBackgroundColor(color);

            return rowView;
        }
    }


    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.sm_scoreboard_view);
        prefs = new SuccessMateHelper(getApplicationContext());
        dbHelper = new DatabaseHelper(this);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        player = MediaPlayer.create(getBaseContext(), R.raw.abc);
        player.setLooping(true);
        findViewById(R.id.info).setVisibility(View.INVISIBLE);

        TextView titlebar = findViewById(R.id.titlebar);
        titlebar.setText("Success Mate - Score Board");

        TextView footer = findViewById(R.id.footer);
        footer.setText(" Long press on test for menu...");

        // Ads load only when EnableAdMob is "T". Otherwise adView stays null, which is why the
        // lifecycle methods check it.
        if (prefs.prefs.getString("EnableAdMob", "").equals("T")) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Rows come back in ID order as JSON objects, and each must carry ID, Scores, Percents and
        // SubmitDate.
        JSONArray array = dbHelper.rawQueryToJson("SELECT * FROM TestsBank where 1 order by ID");

        try {
            if (array.length() > 0) {
                ids = new String[array.length()];
                scores = new String[array.length()];
                percents = new String[array.length()];
                submitDates = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject jsonObject = array.getJSONObject(i);
                    ids[i] = jsonObject.getString("ID");
                    scores[i] = jsonObject.getString("Scores");
                    percents[i] = jsonObject.getString("Percents");
                    submitDates[i] = jsonObject.getString("SubmitDate");
                }
            }

        } catch (JSONException e) {
            // A row missing one of those fields sends the user back to the student menu.
            onBackPressed();
        }

        listView = findViewById(R.id.TheList);
        registerForContextMenu(listView);

        adapter = new ScoreAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SMScoreBoard.this, SMStudentMenu.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onDestroy() {

        if (adView != null)
            adView.destroy();
        player.release();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adView != null)
            adView.pause();

        if (prefs.prefs.getString("isSound", "").equals("T"))
            player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null)
            adView.resume();

        if (prefs.prefs.getString("isSound", "").equals("T"))
            player.start();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Records which row was long-pressed, so the chosen action applies to that test.
        selectedIndex = info.position;
        menu.setHeaderTitle("Choose Action");
        // The two items share an id and are told apart only by their order value, 0 or 1, which
        // onContextItemSelected checks.
        menu.add(0, view.getId(), 0, "Review Test Questions");
        menu.add(0, view.getId(), 1, "Remove from List");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The stored ID string is parsed to an int and used both as the extra for the review
        // screen and in the delete statement.
        int TestID = Integer.parseInt(ids[selectedIndex]);

        if (item.getOrder() == 0) {
            Intent intent = new Intent(SMScoreBoard.this, SMShowQuestions.class);
            // The review screen receives the caller name along with the test id, score and
            // percentage of the selected row.
            intent.putExtra("CallClass", "SMScoreBoard");
            intent.putExtra("TestID", TestID);
            intent.putExtra("Score", scores[selectedIndex]);
            intent.putExtra("Percent", percents[selectedIndex]);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        } else if (item.getOrder() == 1) {
            // After deleting, the list is not refreshed in place; the user is sent back to the
            // student menu instead.
            String Query = "Delete from TestsBank where ID=" + TestID;
            dbHelper.getReadableDatabase().execSQL(Query);
            onBackPressed();
        }

        return true;
    }
}
