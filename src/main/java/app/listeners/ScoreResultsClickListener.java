/*
 * Moves from the results screen to SMShowQuestions, passing the caller name, score and percentage
 * as string extras. It then finishes the results activity so Back does not return to it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.welmero.software.successmate.SMResults;
import com.welmero.software.successmate.SMShowQuestions;

public class ScoreResultsClickListener implements View.OnClickListener {
	public final SMResults activity;
	public final int score;
	public final String percent;
	
	public ScoreResultsClickListener(SMResults activity, int score, String percent) {
		this.activity = activity;
		this.score = score;
		this.percent = percent;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, SMShowQuestions.class);
		i.putExtra("CallClass", "SMResults");
		// The score is converted to a String here, so the receiver has to read it with
		// getStringExtra, not getIntExtra.
		i.putExtra("Score", String.valueOf(score));
		i.putExtra("Percent", percent);
		activity.startActivity(i);
		// The transition override has to follow startActivity directly so it applies to this
		// switch.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		activity.finish();
	}
}
