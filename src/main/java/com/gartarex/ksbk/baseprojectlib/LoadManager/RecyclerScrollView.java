/*
 * NestedScrollView that asks an OnNeedMoreListener for more content as the view nears the bottom
 * of its first child. Once a vertical drag passes the touch slop, it takes the gesture over from
 * its children.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可滑动到底部的scrollview
 *
 */
public class RecyclerScrollView extends NestedScrollView{

    RecyclerScrollView.OnNeedMoreListener loadMoreListener;
    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initScrollListener();
    }

    private void initScrollListener() {
        setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int childHeight = v.getChildAt(0).getHeight();
                // 距底部不足900px时请求更多
                if (v.getHeight() + scrollY > childHeight - 900) {
                    if (null != loadMoreListener) {
                        loadMoreListener.loadMore();
                    }
                }
            }
        });
    }
    private int lastY;
    private int touchSlop = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The raw screen Y is stored as the reference for the slop check on later moves.
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                final int y = (int) event.getRawY();
                // Returning true intercepts the gesture, so the child gets a cancel and this view
                // scrolls; smaller moves stay with the child.
                if (Math.abs(y - lastY) > touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }


    public interface OnNeedMoreListener{
        /**
         * 加载更多
         */
        void loadMore();
    }

    public void setNeedMoreRequest(OnNeedMoreListener onNeedMoreListener) {
        this.loadMoreListener = onNeedMoreListener;
    }
}
