// Stand-in for the Spotlight tour library's spotlight listener: a() when the tour has ended.
package c.i.a;

public interface c_2 {
    void a();
}
