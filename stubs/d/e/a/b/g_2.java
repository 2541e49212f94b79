// Stand-in for the HTTP request library's completion callback the app calls as d.e.a.b.g_2:
// told on the main thread with (null, reply text or written File) or (exception, null).
package d.e.a.b;

public interface g_2 {
    void a(Exception e, Object result);
}
