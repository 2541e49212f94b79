package app.listeners;

import com.welmero.software.successmate.SMSplash;

import com.koushikdutta.async.future.FutureCallback;

/**
 * Completion handler for a text fetch started from the splash screen.
 */
public class SplashFetchCallback implements FutureCallback {
	public final SMSplash splash; 
	
	public SplashFetchCallback(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void onCompleted(Exception ex, Object obj) {
		// The cast expects a String result. Either way the device vibrates for 80 ms, and a null
		// result is sent to the connection error path.
		String result = (String) obj;
		splash.vibrator.vibrate(80);
		if (result != null) {
			SMSplash.saveSettingsFrom(splash, result);
		} else {
			SMSplash.showConnectionErrorFrom(splash);
		}
	}
}
