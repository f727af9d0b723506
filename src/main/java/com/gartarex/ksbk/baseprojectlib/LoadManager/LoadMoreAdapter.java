/*
 * Adapter that shows a list of items followed by one footer row whose look tracks a load status.
 * startLoadMore or retryLoad sets the status to Loading and asks the LoadMoreListener for data.
 * The caller then reports back with appendData, markFailed or markFinished, which set the status
 * and refresh the footer, while resetData replaces the list. Subclasses supply the item view
 * holders and their binding; the footer holder comes from createLoadViewHolder.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多的adapter
 *
 * @param <T>  list的子项item数据类型
 * @param <TH> 子项ViewHolder类型
 */

public abstract class LoadMoreAdapter<T, TH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    private Context context;
    private List<T> data;

    LoadMoreAdapter.OnItemClickListener<T> itemClickListener;

    /**
     * 是否开启加载更多
     */
    private boolean loadMoreEnabled = true;
    LoadMoreListener loadListener;
    /**
     * Normal means idle and ready to load, and Loading blocks further startLoadMore calls. Finish
     * stops both startLoadMore and appendData, while Failure still lets retryLoad or appendData
     * proceed.
     */
    LoadMoreAdapter.LoadStatus status = LoadMoreAdapter.LoadStatus.Normal;
    private int footerHeight = 0;

    public interface OnItemClickListener<T> {
        /**
         * listView条目的点击事件
         */
        void onItemClick(LoadMoreAdapter adapter, View view, int position, T item);
    }

    enum LoadStatus {
        Normal(0), Loading(1), Finish(2), Failure(3);
        int code;

        LoadStatus(int code) {
            this.code = code;
        }
    }

    protected abstract void bindItemViewHolder(TH holder, int position, T item);

    protected abstract TH createItemViewHolder(ViewGroup parent, int viewType);

    private int page = 0;

    /**
     * get方法获得当前的页码
     *
     * @return 当前达到的页数
     */
    public int getPage() {
        return page;
    }

    /**
     * 第一页的页码，重新加载（retryLoad）时请求这一页
     */
    private int firstPage = 0;

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public LoadMoreAdapter(Context context) {
        this(context, new ArrayList());
    }

    public LoadMoreAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // With loading enabled, a non-empty list gets one extra footer row: 10 items give 11,
        // while an empty list gives 0 and no footer.
        return loadMoreEnabled ? data.size() == 0 ? 0 : data.size() + 1 : data.size();
    }

    /**
     * 获取item的viewType
     *
     * @param position item的位置
     */
    protected int getItemTypeForPosition(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the footer and gets the reserved view type
        // 9981, which onCreateViewHolder maps to createLoadViewHolder.
        return (position >= this.data.size()) ? 9981 : this.getItemTypeForPosition(position);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 默认的 loadViewHolder
     */
    protected LoadViewHolder createLoadViewHolder(ViewGroup parent) {
        return new DefaultLoadViewHolder(this.context, parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 9981 ? this.createLoadViewHolder(parent) : this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Footer rows are only redrawn for the current status and get no click listener or item
        // binding.
        if (holder instanceof LoadViewHolder) {
            LoadViewHolder loadHolder = (LoadViewHolder) holder;
            switch (this.status) {
                case Normal:
                    loadHolder.showNormal();
                    break;
                case Loading:
                    loadHolder.showLoading();
                    break;
                case Finish:
                    loadHolder.showFinish();
                    break;
                case Failure:
                    loadHolder.showFailure();
                    break;
                default:
                    return;
            }
            return;
        }


        // The listener field is read at click time, so a listener set after binding still takes
        // effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(LoadMoreAdapter.this, holder.itemView, position, LoadMoreAdapter.this.getItem(position));
                }
            }
        });
        this.bindItemViewHolder((TH) holder, position, this.getItem(position));
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void appendData(int page, List<T> data) {
        // Data is only appended while a load is in progress or after a failure; in the Normal or
        // Finish state the call is ignored and the page number is kept.
        if (status == LoadMoreAdapter.LoadStatus.Finish || status == LoadMoreAdapter.LoadStatus.Normal) {
            return;
        }
        status = LoadMoreAdapter.LoadStatus.Normal;
        this.page = page;
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 根据位置获取相应的数据
     *
     * @param position 位置
     * @return list位置的数据
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public void markFinished() {
        status = LoadMoreAdapter.LoadStatus.Finish;
        // The footer is the last row, so its index is getItemCount() minus one.
        notifyItemChanged(-1 + getItemCount());
    }

    public void markFailed() {
        status = LoadMoreAdapter.LoadStatus.Failure;
        notifyItemChanged(-1 + getItemCount());
    }

    /**
     * 重置数据
     */
    public void resetData(int page, List<T> data) {
        this.page = page;
        // Keeps the given list itself, so later appendData calls add to that list.
        this.data = data;
        status = LoadMoreAdapter.LoadStatus.Normal;
        notifyDataSetChanged();
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public void startLoadMore() {
        if (status == LoadMoreAdapter.LoadStatus.Normal) {
            if (this.loadListener != null) {
                // Loading is set before onLoadMore runs, so a listener that answers at once with
                // appendData is not ignored, and repeated calls while loading do nothing.
                status = LoadMoreAdapter.LoadStatus.Loading;
                this.loadListener.onLoadMore();
                notifyItemChanged(-1 + getItemCount());
            }
        }
    }

    public void retryLoad() {
        if (loadListener != null) {
            // Unlike startLoadMore, this runs from any status, including Finish and Failure.
            status = LoadMoreAdapter.LoadStatus.Loading;
            this.loadListener.onRetry();
            notifyItemChanged(-1 + getItemCount());
        }
    }

    public boolean isLoading() {
        return status == LoadMoreAdapter.LoadStatus.Loading;
    }

    public int getFooterHeight() {
        return footerHeight;
    }
}
