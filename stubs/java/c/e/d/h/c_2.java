// Stand-in for Firebase Auth's AuthResult.
package c.e.d.h;

public class c_2 {
}
