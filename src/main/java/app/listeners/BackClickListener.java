/*
 * Routes a view click on the info screen to SMInfo.onBackPressed, so the button acts like the
 * system back key.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMInfo;

public class BackClickListener implements View.OnClickListener {
    public final SMInfo info;

    public BackClickListener(SMInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        info.onBackPressed();
    }

}
