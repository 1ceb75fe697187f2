// Stand-in for the Spotlight tour library's OnTargetStateChangedListener: a(target) started, b(target) ended.
package c.i.a;

public interface d_2<T extends c.i.a.q.d_2> {
    void a(T target);

    void b(T target);
}
