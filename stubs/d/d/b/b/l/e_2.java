// Stand-in for the task library's success listener the app implements as d.d.b.b.l.e_2:
// a(result) is told the task's result.
package d.d.b.b.l;

public interface e_2 {
    void a(Object result);
}
