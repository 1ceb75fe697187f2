// Stand-in for AdMob's AdMetadataListener.
package c.e.b.b.a.t;

public abstract class a_2 {
    public abstract void a();
}
