// Stand-in for the library value app.util.Helpers reads as d.d.f.a.a_2: w() and u() give the two
// parts Helpers.appendFields joins.
package d.d.f.a;

public interface a_2 {
    String w();

    String u();
}
