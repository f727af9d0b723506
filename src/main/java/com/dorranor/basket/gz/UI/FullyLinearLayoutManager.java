/*
 * A linear layout manager that sizes itself from its content. onMeasure measures each item through
 * measureItem and sums the sizes along the orientation, while the cross-axis size comes from the
 * first item only. An EXACTLY spec from the parent overrides the computed size on that axis.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Scratch array reused for every item, holding width and height including margins. After a
     * failed measurement it keeps the previous item's values.
     */
    private int[] measuredSize = new int[2];

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            // The recycler may create and bind the view. recycleView returns it to the pool after
            // measuring.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // Failures are only printed, and the caller then sums whatever measuredDimension
            // already held.
            e.printStackTrace();

        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // With no items, the size is 0 x 0 unless the parent gives exact sizes.
        final int count = getItemCount();

        // Vertical example: two items 40 and 60 high, the first 300 wide, give height 100 and
        // width 300. A wider later item does not widen the result.
        for (int i = 0; i < count; i++) {

            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            //horizontal
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                //vertical
                height = height + measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }

        }

        // Only EXACTLY replaces the computed value. The other modes fall through and keep it.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);

    }
}
