// Stand-in for the Spotlight tour library's SpotlightView: the overlay with the current target cut out, and its title and text.
package com.takusemba.spotlight;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

public class SpotlightView extends FrameLayout {
    private final int overlayColor;
    private final h listener;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout textLayout;
    private final TextView titleView;
    private final TextView descriptionView;
    private SimpleTarget target;

    public SpotlightView(Context context, int overlayColor, h listener) {
        super(context);
        this.overlayColor = context.getResources().getColor(overlayColor, context.getTheme());
        this.listener = listener;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(24);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        textLayout.addView(titleView);
        textLayout.addView(descriptionView);
        textLayout.setPadding(32, 16, 32, 16);
        textLayout.setVisibility(INVISIBLE);
        addView(textLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) SpotlightView.this.listener.a(true);
            }
        });
    }

    /** Fades the overlay in, then the first target starts. */
    public void startSpotlight(long duration, TimeInterpolator interpolator, j animatorListener) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setInterpolator(interpolator);
        fadeIn.addListener(animatorListener);
        fadeIn.start();
    }

    /** Ends the current target and starts the next one, as a touch does when the tour closes on touch. */
    public void next() {
        if (target != null) listener.a(false);
    }

    /** Shows a target: its shape is cut out of the overlay, its title and text above or below it. */
    void turnUp(SimpleTarget target) {
        // This stub shows the target at once. The library animates each target in.
        this.target = target;
        titleView.setText(target.title);
        descriptionView.setText(target.description);
        float half = target.shape.getHeight() / 2f;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (target.point.y < getHeight() / 2f) {
            params.gravity = Gravity.TOP;
            params.topMargin = (int) (target.point.y + half);
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = (int) (getHeight() - target.point.y + half);
        }
        textLayout.setLayoutParams(params);
        textLayout.setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(null, null);
        canvas.drawColor(overlayColor);
        if (target != null) {
            // This stub always cuts the shape out at full size (value 1f). The library animates
            // this value as each target starts and ends.
            target.shape.draw(canvas, target.point, 1f, clearPaint);
        }
        canvas.restoreToCount(save);
    }
}
