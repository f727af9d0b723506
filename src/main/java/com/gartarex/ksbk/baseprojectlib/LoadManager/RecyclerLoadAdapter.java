/*
 * LoadMoreAdapter that starts loading by itself when its RecyclerView scrolls near the end. The
 * constructor registers a scroll listener that calls checkLoadMore on every scroll, and
 * checkLoadMore only acts when the layout manager is a LinearLayoutManager.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 可以通过滑动自动加载的addapter
 * <p>
 * 用法与LoadMoreAdapter无异，
 *
 */

public abstract class RecyclerLoadAdapter<T, TH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<T, TH> {
    private RecyclerView recyclerView;

    public RecyclerLoadAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerLoadAdapter.this.checkLoadMore();
            }
        });
    }

    /**
     * 提前加载的个数
     */
    public int preloadCount = 4;

    /**
     * 列表为空时是否由滑动自动加载；关闭后第一页由调用者自己加载（retryLoad）
     */
    private boolean autoLoadMore = true;

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void checkLoadMore() {
        // Skips while a load is running; with autoLoadMore off, an empty list never triggers a
        // load here.
        if (!isLoading() && (autoLoadMore || getItemCount() > 0)) {
            if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                // Loads when the last visible row is within preloadCount of the end: with 20 rows
                // and preloadCount 4, row 16 or later triggers a load.
                if (lastVisibleItemPosition >= count - preloadCount) {
                    if (loadListener != null) {
                        Log.d("loadmore", lastVisibleItemPosition + "  " + count);
                        // startLoadMore itself does nothing unless the status is Normal.
                        startLoadMore();
                    }
                }
            }
        }
    }
}
