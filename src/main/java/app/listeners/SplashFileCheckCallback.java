package app.listeners;

import com.welmero.software.successmate.SMSplash;

import d.e.a.b.g_2;

import java.io.File;

public class SplashFileCheckCallback implements g_2 {
	public final SMSplash splash; 
	
	public SplashFileCheckCallback(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void a(Exception ex, Object obj) {
		File result = (File) obj;
		splash.vibrator.vibrate(80);
		if (result != null && result.exists()) {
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
