// Stand-in for the support library's big-text notification style the app calls as b.i.a.k_2:
// a(text) sets the expanded text; b.i.a.l_2.a(style) applies it.
package b.i.a;

public class k_2 {
    CharSequence text;

    public k_2 a(CharSequence bigText) {
        text = bigText;
        return this;
    }
}
