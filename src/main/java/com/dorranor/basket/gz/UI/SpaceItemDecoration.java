/*
 * Adds space pixels below every item, the last one included, and draws nothing, so the list
 * background shows in the gap.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距（px），加在每项下方
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set; the other sides keep the zero offsets RecyclerView sets before this
        // call.
        outRect.bottom = space;
    }
}
