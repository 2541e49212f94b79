/*
 * Toggles the admin screen's background sound from a floating menu button. The choice is stored in
 * preferences under isSound, and the button label changes to the next action.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMAdmin;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class AdminSoundToggle implements View.OnClickListener {

    public final SMAdmin admin;

    public final FloatingActionButton button;

    public final FloatingActionMenu menu;

    public AdminSoundToggle(SMAdmin admin, FloatingActionButton button, FloatingActionMenu menu){

        this.admin = admin;
        this.button = button;
        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        // Only a stored "F" counts as off. Any other stored value, or none at all, is treated as
        // playing, so that click stops the sound.
        if(admin.prefs.prefs.getString("isSound", "").equals("F")){
            admin.prefs.savePref("isSound", "T");
            button.setLabelText("Stop Sound");
            admin.soundPlayer.start();
        } else {
            admin.prefs.savePref("isSound", "F");
            button.setLabelText("Play Sound");
            admin.soundPlayer.stop();
            // After stop(), the player is prepared again so a later start() from the other branch
            // can play.
            try{ admin.soundPlayer.prepare(); }catch(Exception e){}
        }

        // The menu closes in both branches.
        menu.close(true);
    }
}
