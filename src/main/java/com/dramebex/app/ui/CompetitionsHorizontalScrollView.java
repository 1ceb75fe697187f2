/*
 * A HorizontalScrollView that passes every scroll-position change to one optional
 * ScrollViewListener, after the base class has handled it, along with itself and the new and old
 * offsets. Setting a listener replaces the previous one, and null stops the reports.
 */
package com.dramebex.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.notify.ScrollViewListener;

/** The home feed's row of contests; it reports each scroll to its listener. */
public class CompetitionsHorizontalScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollViewListener;

    public CompetitionsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
