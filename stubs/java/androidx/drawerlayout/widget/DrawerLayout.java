// Stand-in for androidx DrawerLayout: a FrameLayout whose layout_gravity="start" child is the drawer, hidden while closed.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike androidx, which animates the drawer and accepts a child on either side, only a
 * start-gravity child counts here, and it is shown or hidden at once.
 */
public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(INVISIBLE);
        }
    }

    /** isDrawerOpen */
    public boolean h(View drawer) {
        check(drawer);
        return drawer.getVisibility() == VISIBLE;
    }

    /** closeDrawer */
    public void a(View drawer) {
        check(drawer);
        drawer.setVisibility(INVISIBLE);
    }

    /** openDrawer */
    public void k(View drawer) {
        check(drawer);
        drawer.setVisibility(VISIBLE);
    }

    private boolean isDrawer(View child) {
        if (child.getParent() != this || !(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int direction = getLayoutDirection();
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
            && (Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == Gravity.getAbsoluteGravity(Gravity.START, direction);
    }

    private void check(View drawer) {
        if (!isDrawer(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
    }
}
