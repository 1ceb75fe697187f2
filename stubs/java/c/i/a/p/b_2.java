// Stand-in for the Spotlight tour library's Shape.
package c.i.a.p;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface b_2 {
    /** draw at point, scaled by value */
    void a(Canvas canvas, PointF point, float value, Paint paint);

    int getHeight();
}
