// Stand-in for the Spotlight tour library's SimpleTarget and its Builder.
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

public class SimpleTarget implements Target {
    public final PointF point;
    public final Shape shape;
    public final String title;
    public final String description;
    public final OnTargetStateChangedListener listener;

    SimpleTarget(PointF point, Shape shape, String title, String description, OnTargetStateChangedListener listener) {
        this.point = point;
        this.shape = shape;
        this.title = title;
        this.description = description;
        this.listener = listener;
    }

    public static class Builder {
        private PointF point = new PointF();
        public Shape shape = new Circle(100f);
        public String title;
        public String description;
        public OnTargetStateChangedListener listener;

        /**
         * This stub ignores the activity. The library's builder keeps it to inflate the overlay
         * layout that shows the target's title and description.
         */
        public Builder(Activity activity) {
        }

        /** Points at the view's centre in the window. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            point = new PointF(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(point, shape, title, description, listener);
        }
    }
}
