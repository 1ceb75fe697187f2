// Stand-in for the Spotlight tour library's OnTargetStateChangedListener: onStarted(target), onEnded(target).
package com.takusemba.spotlight;

import com.takusemba.spotlight.target.Target;

public interface OnTargetStateChangedListener<T extends Target> {
    void onStarted(T target);

    void onEnded(T target);
}
