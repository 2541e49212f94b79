/*
 * Toggles the student menu's background sound. The choice is stored in the session preferences
 * under isSound, and the sound button's label changes to the next action.
 */
package app.listeners;

import android.view.View;

import com.welmero.software.successmate.SMStudentMenu;

public class StudentSoundToggle implements View.OnClickListener {

    public final SMStudentMenu menu;

    public StudentSoundToggle(SMStudentMenu menu){

        this.menu = menu;
    }

    @Override
    public void onClick(View view){

        // Only a stored "F" counts as off. Any other stored value, or none, leads to the stopping
        // branch.
        if(SMStudentMenu.session.prefs.getString("isSound", "").equals("F")){
            menu.soundFab.setLabelText("Stop Sound");
            SMStudentMenu.session.savePref("isSound", "T");
            menu.player.start();
        } else {
            menu.soundFab.setLabelText("Play Sound");
            SMStudentMenu.session.savePref("isSound", "F");
            menu.player.stop();
            // Preparing again after stop() lets the next start() play.
            try{ menu.player.prepare(); }catch(Exception w){}
        }

        menu.fabMenu.close(true);
    }
}
