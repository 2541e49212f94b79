// Stand-in for the list view group androidx.recyclerview.widget.RecyclerView; the app only asks
// it for the label it adds to exception messages.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places no children, where the library's layout manager lays out the items.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** A label naming this view, for exception messages. */
    public String exceptionLabel() {
        return " " + super.toString();
    }
}
