package app.listeners;

import com.welmero.software.successmate.SMSplash;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

/**
 * Completion handler for the file download started from the splash screen. It vibrates for 80 ms
 * and continues only if the file exists and its archive extracts.
 */
public class SplashFileCheckCallback implements FutureCallback {
	public final SMSplash splash; 
	
	public SplashFileCheckCallback(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void onCompleted(Exception ex, Object obj) {
		File result = (File) obj;
		splash.vibrator.vibrate(80);
		if (result != null && result.exists()) {
			// Extracts carouselPath into the app directory. A failed extraction is reported the
			// same way as a failed download.
			boolean didWork = splash.utils.unzip(splash.utils.getAppDirectory(), splash.utils.carouselPath);
			if (didWork) {
				SMSplash.proceedAfterDelayFrom(splash);
			} else {
				SMSplash.showConnectionErrorFrom(splash);
			}				
		} else {
			SMSplash.showConnectionErrorFrom(splash);
		}
	}
}
