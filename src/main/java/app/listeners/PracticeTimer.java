/*
 * Counts down a practice session and writes the time left as minutes and seconds into the practice
 * screen's timer text on each tick. When the time runs out it leaves the screen through
 * onBackPressed.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.welmero.software.successmate.SMCBTPractice;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PracticeTimer extends CountDownTimer {
    public final SMCBTPractice practice;

    public PracticeTimer(SMCBTPractice practice, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.practice = practice;
    }

    @Override
    public void onTick(long milliSec) {
        // Minutes count on past 60, so 3,725,000 ms shows "62:05".
        String hms = String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSec),
                TimeUnit.MILLISECONDS.toSeconds(milliSec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSec))
        );
        practice.txtTimer.setText(hms);
    }

    @Override
    public void onFinish() {
        // Expiry takes the same path as the back key, so the screen closes just as if back were
        // pressed.
        practice.onBackPressed();
    }

}
