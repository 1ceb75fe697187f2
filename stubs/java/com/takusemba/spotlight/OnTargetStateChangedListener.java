// Stand-in for the Spotlight tour library's OnTargetStateChangedListener: a(target) started, b(target) ended.
package com.takusemba.spotlight;

import com.takusemba.spotlight.target.Target;

public interface OnTargetStateChangedListener<T extends Target> {
    void a(T target);

    void b(T target);
}
