/*
 * Counts down on the question viewer and writes the remaining minutes and seconds to its timer
 * text on each tick.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.welmero.software.successmate.SMViewQuestions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QuestionsTimer extends CountDownTimer {
    public final SMViewQuestions questions;

    public QuestionsTimer(SMViewQuestions questions, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.questions = questions;
    }

    @Override
    public void onTick(long milliSec) {
        // Minutes count on past 60, so 3,725,000 ms shows "62:05".
        String hms = String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSec),
                TimeUnit.MILLISECONDS.toSeconds(milliSec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSec))
        );
        questions.txtTimer.setText(hms);
    }

    /**
     * When the time runs out nothing happens: the screen stays open and the timer text keeps its
     * last value.
     */
    @Override
    public void onFinish() {

    }

}
