/*
 * Callback that receives each scroll change of a CompetitionsHorizontalScrollView, with the new
 * and old offsets.
 */
package app.notify;

import com.dramebex.app.ui.CompetitionsHorizontalScrollView;

public interface ScrollViewListener {
    void onScrollChanged(CompetitionsHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
