/*
 * Long-click handler for leaderboard items that does nothing and returns false, so the long press
 * is not consumed; the SMLeadBoard argument is not kept.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welmero.software.successmate.SMLeadBoard;

public class LeadBoardItemLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    public LeadBoardItemLongClickListener(SMLeadBoard leadBoard) {
    }
}
