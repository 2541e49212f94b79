// Stand-in for the HTTP request library's request builder type the app names as d.e.b.b.m_2;
// the app casts it to d.e.b.F, which does the work.
package d.e.b.b;

public interface m_2<T> {
}
