// Stand-in for the material bottom sheet dialog the app calls as d.d.b.c.e.j_2: a dialog without
// a title, as wide as the window and shown at its bottom.
package d.d.b.c.e;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class j_2 extends Dialog {

    public j_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here, after the content has installed the window's decor, which resets the layout.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
