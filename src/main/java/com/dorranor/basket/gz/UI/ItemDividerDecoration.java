/*
 * Reserves one pixel under every item in getItemOffsets and paints that strip in onDraw, inset by
 * the two margins. Both use the same 1px height, so the line exactly fills the gap.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项下方 1px 的分割线，左右各留 marginLeft / marginRight（px）
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private int marginLeft;
    private int marginRight;
    private Paint paint = new Paint();

    public ItemDividerDecoration(Context context, int marginLeft, int marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(0xffeeeeee);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn. Their bounds come from getLeft, getRight and
        // getBottom, which leave out any translation applied to the view.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // For a 1080px-wide child with marginLeft 30 and marginRight 0, the line spans x 30 to
            // 1080, directly under the child's bottom edge.
            c.drawRect(child.getLeft() + marginLeft, child.getBottom(),
                    child.getRight() - marginRight, child.getBottom() + 1, paint);
        }
    }
}
