// Stand-in for the Spotlight tour library's Shape.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    /** draw at point, scaled by value */
    void draw(Canvas canvas, PointF point, float value, Paint paint);

    int getHeight();
}
