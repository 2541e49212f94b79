/*
 * Shows the outcome of a finished test. The total comes from the MaxQuestions preference, while
 * the score and the percentage string come from intent extras; the wrong count is total minus
 * score. Looping background music plays only while isSound is "T", is paused in onPause and is
 * released in onDestroy. Back always returns to the student menu.
 */
package com.welmero.software.successmate;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ScoreResultsClickListener;
import app.listeners.SuccessMateHelper;

public class SMResults extends AppCompatActivity {
    public SuccessMateHelper prefs;
    public MediaPlayer player;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.sm_results);
        prefs = new SuccessMateHelper(getApplicationContext());

        // The player is created even when sound is off. Only start and pause depend on the
        // setting, so release in onDestroy is always valid.
        player = MediaPlayer.create(getBaseContext(), R.raw.abc);
        player.setLooping(true);

        int MaxQuestions = Integer.valueOf(prefs.prefs.getString("MaxQuestions", ""));

        findViewById(R.id.info).setVisibility(View.INVISIBLE);

        TextView titlebar = findViewById(R.id.titlebar);
        titlebar.setText("Success Mate - Results");

        ImageView imageView = findViewById(R.id.imageView);
        TextView txtResult = findViewById(R.id.txtResult);
        TextView tvPerc = findViewById(R.id.tvPerc);
        Button btnShow = findViewById(R.id.btnShow);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point);
        // A repeat count of 1 makes the rotation play twice in total.
        animation.setRepeatCount(1);
        imageView.startAnimation(animation);

        // A missing Score extra counts as 0.
        int score = getIntent().getIntExtra("Score", 0);
        String percent = getIntent().getStringExtra("Percent");

        // For example, MaxQuestions 20 and Score 14 display 20 total, 14 correct and 6 wrong.
        txtResult.setText("    Total Questions: " + MaxQuestions + "\n" + "Correct Answered: " + score + "\n" +
                " Wrong Answered: " + (MaxQuestions - score));
        tvPerc.setText(percent);
        btnShow.setOnClickListener(new ScoreResultsClickListener(this, score, percent));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SMResults.this, SMStudentMenu.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (prefs.prefs.getString("isSound", "").equals("T"))
            player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (prefs.prefs.getString("isSound", "").equals("T"))
            player.start();
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

}
