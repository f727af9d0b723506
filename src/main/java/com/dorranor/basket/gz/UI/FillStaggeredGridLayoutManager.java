/*
 * A staggered grid layout manager that sizes itself from its whole content. onMeasure measures
 * every item through measureItem, places each item in the currently shortest column, and takes the
 * tallest column as its size along the scroll axis. An EXACTLY spec from the parent overrides the
 * computed size on that axis.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FillStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public FillStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public FillStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Scratch array reused for every item: index 0 holds the width and index 1 the height, both
     * including margins. When an item cannot be measured, the array keeps the previous item's
     * values.
     */
    private int[] measuredSize = new int[2];


    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {

        try {
            // Positions not below getItemCount() are skipped and leave measuredDimension
            // untouched.
            if (position < getItemCount()) {
                // The recycler may create and bind a view for this position. recycleView below
                // returns it to the pool once it has been measured.
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // The child specs subtract the layout manager's padding and follow the item's
                    // layout width and height.
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);

                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;

                    recycler.recycleView(view);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, and the caller then uses whatever measuredDimension
            // already held.
            e.printStackTrace();
        }

    }

    private int[] columnHeights;

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);

        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        int width = 0;


        final int count = getItemCount();

        // Column totals restart at zero on every measure pass.
        columnHeights = new int[getSpanCount()];

        for (int i = 0; i < count; i++) {

            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            // each item goes into the currently shortest column
            if (getOrientation() == VERTICAL) {
                // Example with 2 columns and item heights 100, 60 and 50: the totals go [100, 0],
                // then [100, 60], then the 50 goes to column 1, giving [100, 110] and a height of
                // 110.
                columnHeights[findMinIndex(columnHeights)] += measuredSize[1];
            } else {
                columnHeights[findMinIndex(columnHeights)] += measuredSize[0];
            }
        }

        // The cross-axis size stays 0 unless the parent gives an exact size.
        if (getOrientation() == VERTICAL) {
            width = 0;
            height = maxOf(columnHeights);
        } else {
            height = 0;
            width = maxOf(columnHeights);
        }


        // Only EXACTLY replaces the computed value. The other modes fall through to empty cases
        // and keep it.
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


    /**
     * Ties go to the lowest index, because only a strictly smaller value moves the choice.
     */
    private int findMinIndex(int[] values) {
        int minIndex = 0;

        int minValue = values[0];

        for (int i = 0; i < values.length; i++) {
            if (values[i] < minValue) {
                minValue = values[i];
                minIndex = i;
            }
        }

        return minIndex;
    }


    private int maxOf(int[] values) {
        // values[0] is read first, so the array must not be empty. Here it has spanCount entries.
        int maxValue = values[0];

        for (int v : values) {
            maxValue = v > maxValue ? v : maxValue;
        }

        return maxValue;
    }

}
