// Stand-in for the HTTP request library's request type the app names as d.e.b.b.d_2
// (only used as the type argument of d.e.b.b.m_2).
package d.e.b.b;

public interface d_2 {
}
