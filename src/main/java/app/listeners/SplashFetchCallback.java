package app.listeners;

import com.welmero.software.successmate.SMSplash;

import d.e.a.b.g_2;

public class SplashFetchCallback implements g_2 {
	public final SMSplash splash; 
	
	public SplashFetchCallback(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void a(Exception ex, Object obj) {
		String result = (String) obj;
		splash.vibrator.vibrate(80);
		if (result != null) {
			SMSplash.saveSettingsFrom(splash, result);
		} else {
			SMSplash.showConnectionErrorFrom(splash);
		}
	}
}
