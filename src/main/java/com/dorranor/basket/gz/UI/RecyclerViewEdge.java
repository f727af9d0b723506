/*
 * After each scroll step, checks whether the list can still move in that direction. If it cannot,
 * it tells the listener that the top or bottom was reached, passing a fixed fragment name.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dorranor.basket.gz.DetailPage.ScrollEdgeListener;

/**
 * 滑到底部或顶部时通知 ScrollEdgeListener，与 ScrollViewExtend 相同
 */
public class RecyclerViewEdge extends RecyclerView {
    ScrollEdgeListener scrollEdgeListener;

    public RecyclerViewEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEdgeListener(ScrollEdgeListener scrollEdgeListener) {
        this.scrollEdgeListener = scrollEdgeListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollEdgeListener == null) {
            return;
        }
        // If canScrollVertically(1) is false right after a downward step, that step reached the
        // bottom; a dy of 0 reports nothing.
        if (dy > 0 && !canScrollVertically(1)) {
            scrollEdgeListener.onBottomEdge("ProductDetailsFragment");
        } else if (dy < 0 && !canScrollVertically(-1)) {
            scrollEdgeListener.onTopEdge("ImageListFragment");
        }
    }
}
