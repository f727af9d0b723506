/*
 * Adds two things to the base RecyclerScrollView. setNeedMoreRequest wraps a local
 * OnLoadMoreListener in the base OnNeedMoreListener, and onScrollChanged forwards every scroll to
 * ScrollListener after the base class has handled it.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 基础库的 RecyclerScrollView（滑到底部前请求更多），加上列表页用到的加载更多接口和滑动监听。
 */
public class RecyclerScrollView extends com.gartarex.ksbk.baseprojectlib.LoadManager.RecyclerScrollView {

    private ScrollListener scrollListener;

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedMoreRequest(final OnLoadMoreListener onLoadMoreListener) {
        // The wrapper keeps the listener it was given; if that listener is null, the wrapper
        // throws NullPointerException when the base asks for more.
        setNeedMoreRequest(new OnNeedMoreListener() {
            @Override
            public void loadMore() {
                onLoadMoreListener.onLoadMore();
            }
        });
    }

    /**
     * 每次滑动都回调
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the base load-more check sees the scroll before ScrollListener
        // does.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ScrollListener {
        void onScroll();
    }
}
