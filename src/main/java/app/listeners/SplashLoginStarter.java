package app.listeners;

import android.content.Intent;

import com.welmero.software.successmate.SMLogin;
import com.welmero.software.successmate.SMSplash;

/**
 * Runnable that replaces the splash screen with SMLogin. It starts the login activity, applies a
 * slide transition, then finishes the splash activity so it leaves the back stack.
 */
public class SplashLoginStarter implements Runnable {
	public final SMSplash splash;
	
	public SplashLoginStarter(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void run() {
		splash.startActivity(new Intent(splash, SMLogin.class));
		// The transition override has to follow startActivity directly to apply to this switch.
		splash.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		splash.finish();
	}
}
