package app.listeners;

import android.content.DialogInterface;

import com.welmero.software.successmate.SMSplash;

/**
 * Dialog button handler that cancels the dialog and then finishes the splash activity.
 */
public class SplashQuitDialogListener implements DialogInterface.OnClickListener {
	public final SMSplash splash;
	
	public SplashQuitDialogListener(SMSplash splash) {
		this.splash = splash;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		splash.finish();
	}
}
