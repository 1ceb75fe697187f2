// Stand-in for AdMob's mediation adapter creator.
package com.google.android.gms.internal.ads;

public class s7 {
}
