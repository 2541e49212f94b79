// Stand-in for the ad library's banner view the app's layouts hold (com.google.android.gms.ads.AdView):
// a(request) loads, a() destroys, b() pauses, c() resumes. Plain: an empty frame, nothing loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.d.b.b.a.d_2;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d_2 request) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
