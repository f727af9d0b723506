/*
 * Hooks overScrollBy, which ScrollView calls for each scroll delta. An edge is reported only when
 * the base clamps the move and the delta came from a finger drag, so flings and programmatic
 * scrolls never trigger it.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorranor.basket.gz.DetailPage.ScrollEdgeListener;

/**
 * 滑到边缘后继续拖动时通知 ScrollEdgeListener：
 * 底部 onBottomEdge("ProductDetailsFragment")，顶部 onTopEdge("ImageListFragment")
 */
public class ScrollViewExtend extends ScrollView {
    ScrollEdgeListener scrollEdgeListener;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEdgeListener(ScrollEdgeListener scrollEdgeListener) {
        this.scrollEdgeListener = scrollEdgeListener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean clamped = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // 拖动越过边缘
        if (clamped && isTouchEvent && scrollEdgeListener != null) {
            // A positive deltaY pushes past the bottom and a negative one past the top; a clamped
            // move with deltaY 0 reports nothing.
            if (deltaY > 0) {
                scrollEdgeListener.onBottomEdge("ProductDetailsFragment");
            } else if (deltaY < 0) {
                scrollEdgeListener.onTopEdge("ImageListFragment");
            }
        }
        // The base result is returned unchanged, so scrolling behaves as in a plain ScrollView.
        return clamped;
    }
}
