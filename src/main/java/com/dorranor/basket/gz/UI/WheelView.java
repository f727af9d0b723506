/*
 * ScrollView holding a vertical LinearLayout of TextView rows, one per item plus offset blank rows
 * at each end. Its height is displayItemCount rows, using the height of the first row built. After
 * a finger lift, scrollerTask checks the scroll position every 50 ms until it stops, then snaps to
 * the nearest row, recolours the rows and reports the centred one. setItems must run before
 * setSeletion, because itemHeight is 0 until a row exists.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动的一列文字，停下后对准的中间一项为选中项。
 * 列表上下各补 offset 个空行，回调里的下标包含这些空行（第一项的下标是 offset）。
 */
public class WheelView extends ScrollView {

    /**
     * Concrete class with an empty onSelected, so an instance does nothing unless onSelected is
     * overridden.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * displayItemCount and the initial selectedIndex are computed from offset once, when fields
     * are initialised; with offset 1 they are 3 and 1.
     */
    private int offset = 1;
    private int displayItemCount = offset * 2 + 1;
    private int selectedIndex = offset;
    /**
     * Height in px of one row, taken from the first TextView measured; 0 until setItems builds a
     * row.
     */
    private int itemHeight = 0;
    /**
     * Scroll position at the previous check, used to tell whether scrolling has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Each pass adds one blank row at each end; with offset 1, ["A","B"] becomes
        // ["","A","B",""].
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // The old selection is kept if it still points at a real item; otherwise it resets to the
        // first real item. Example: with index 4 selected, loading 2 items gives size 4, 4 >= 3,
        // so it becomes 1.
        if (selectedIndex >= items.size() - offset) {
            selectedIndex = offset;
        }
        refreshItemView();
    }

    public void setSeletion(final int position) {
        // position counts real items from 0; the stored index also counts the leading blanks.
        selectedIndex = position + offset;
        refreshItemView();
        // Posted so it runs after layout. At scrollY = position * itemHeight the visible rows are
        // position to position + 2*offset, so the middle row is the selected one.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(item);
        if (itemHeight == 0) {
            // A spec of mode UNSPECIFIED and size 0 lets the text take its natural height
            // including padding; only the first row is measured, and all rows are taken to share
            // that height.
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    private void refreshItemView() {
        // Only the row at selectedIndex gets the highlight colour; all others get the dim colour.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    /**
     * Width is measured as requested. With 3 rows of 40px the height is exactly 120px; before any
     * row exists, itemHeight is 0 and the height is 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只显示 displayItemCount 行，中间一行为选中项
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Checking starts only on finger lift, because a fling can keep scrolling afterwards; each
        // lift starts its own chain of checks.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    // 滚动停下后对齐到最近的一行并通知选中
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving: store this position and check again in 50 ms.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Nothing to snap to before rows exist or have been measured.
            if (itemHeight == 0 || items.size() == 0) {
                return;
            }
            // Picks the nearest row, capped at the last real item. With itemHeight 40, y 95 gives
            // round(2.375) = 2; with 5 real items (size 7) the cap is 7 - 2 - 1 = 4.
            int index = Math.min(Math.round((float) y / itemHeight), items.size() - offset * 2 - 1);
            smoothScrollTo(0, index * itemHeight);
            // Converts back to a list index that counts the leading blanks, so the listener gets
            // that index and the matching string.
            selectedIndex = index + offset;
            refreshItemView();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };
}
