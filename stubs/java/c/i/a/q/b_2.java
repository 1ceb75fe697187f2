// Stand-in for the Spotlight tour library's SimpleTarget and its Builder.
package c.i.a.q;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

public class b_2 implements d_2 {
    public final PointF point;
    public final c.i.a.p.b_2 shape;
    public final String title;
    public final String description;
    public final c.i.a.d_2 listener;

    b_2(PointF point, c.i.a.p.b_2 shape, String title, String description, c.i.a.d_2 listener) {
        this.point = point;
        this.shape = shape;
        this.title = title;
        this.description = description;
        this.listener = listener;
    }

    public static class b_3 {
        private PointF point = new PointF();
        public c.i.a.p.b_2 c_4 = new c.i.a.p.a_2(100f);
        public String j;
        public String k;
        public c.i.a.d_2 f;

        public b_3(Activity activity) {
        }

        /** setPoint: the view's centre in the window */
        public b_3 a(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            point = new PointF(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(point, c_4, j, k, f);
        }
    }
}
