package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMSplash;

/**
 * On click, finishes the splash activity and dismisses its snackbar, the same two steps
 * SplashSkipClickListener takes.
 */
public class SplashExitClickListener implements View.OnClickListener {
	public final SMSplash splash;
	
	public SplashExitClickListener(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void onClick(View view) {
		splash.finish();
		splash.snackbar.dismiss();
	}
}
