// Stand-in for the Spotlight tour library's Circle shape.
package c.i.a.p;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class a_2 implements b_2 {
    private final float radius;

    public a_2(float radius) {
        this.radius = radius;
    }

    @Override
    public void a(Canvas canvas, PointF point, float value, Paint paint) {
        canvas.drawCircle(point.x, point.y, radius * value, paint);
    }

    @Override
    public int getHeight() {
        return (int) (radius * 2);
    }
}
