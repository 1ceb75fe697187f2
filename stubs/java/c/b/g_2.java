// Stand-in for the Facebook SDK's CallbackManager.
package c.b;

public interface g_2 {
}
