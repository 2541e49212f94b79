// Stand-in for the push messaging library's instance-id result the app reads as d.d.e.h.c_2:
// field b is the token.
package d.d.e.h;

public class c_2 {
    public final String b;

    public c_2(String token) {
        this.b = token;
    }
}
