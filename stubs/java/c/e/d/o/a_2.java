// Stand-in for Firebase's InstanceIdResult.
package c.e.d.o;

public interface a_2 {
}
