// Stand-in for the Spotlight tour library's Target.
package com.takusemba.spotlight.target;

public interface Target {
}
