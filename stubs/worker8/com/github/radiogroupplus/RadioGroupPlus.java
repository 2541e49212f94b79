// Stand-in for the radio group worker8.com.github.radiogroupplus.RadioGroupPlus: a LinearLayout
// whose RadioButtons may sit inside nested layouts; checking one unchecks the others.
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RadioGroupPlus extends LinearLayout {
    // The app sets no OnCheckedChangeListener of its own on these buttons, only click listeners.
    private final CompoundButton.OnCheckedChangeListener exclusive = (button, checked) -> {
        if (checked) {
            uncheck(this, button);
        }
    };

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Unchecks every radio button in the group. */
    public void clearCheck() {
        uncheck(this, null);
    }

    @Override
    public void onViewAdded(View child) {
        // Inflation adds a nested layout with its children already in it.
        super.onViewAdded(child);
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(exclusive);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    private static void uncheck(View view, View keep) {
        if (view instanceof RadioButton) {
            if (view != keep) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheck(group.getChildAt(i), keep);
            }
        }
    }
}
