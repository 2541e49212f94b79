// Stand-in for the HTTP request library's entry point the app calls as d.e.b.m_2.a(Context):
// a new request builder (d.e.b.F) for each request.
package d.e.b;

import android.content.Context;

public class m_2 {

    public static d.e.b.b.m_2<d.e.b.b.d_2> a(Context context) {
        return new F();
    }
}
