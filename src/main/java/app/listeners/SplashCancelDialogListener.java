package app.listeners;

import android.content.DialogInterface;

import com.welmero.software.successmate.SMSplash;

/**
 * Dialog button handler that cancels the dialog, then passes the splash activity to
 * SMSplash.openAppSettingsFrom.
 */
public class SplashCancelDialogListener implements DialogInterface.OnClickListener {
	public final SMSplash splash;
	
	public SplashCancelDialogListener(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		SMSplash.openAppSettingsFrom(splash);
	}
}
