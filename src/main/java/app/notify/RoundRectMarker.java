/*
 * Spotlight shape that draws a rounded rectangle centred on the target point, its width and height
 * scaled by the size passed to draw.
 */
package app.notify;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.takusemba.spotlight.shape.Shape;

public class RoundRectMarker implements Shape
{
    public float height;
    public float width;
    public float cornerRadius;

    public RoundRectMarker(float w, float h, float r)
    {
        this.height = h;
        this.width = w;
        this.cornerRadius = r;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float size, Paint p)
    {
        // Half-extents: width 200, height 100 and size 0.5 give 50 either side of x and 25 of y;
        // the corner radius is not scaled.
        float w = width / 2 * size;
        float h = height / 2 * size;
        float pX = point.x;
        float pY = point.y;
        RectF rect = new RectF (pX - w, pY - h, pX + w, pY + h);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, p);
    }

    @Override
    public int getHeight()
    {
        // Reports the unscaled height, truncated toward zero.
        return (int)height;
    }
}
