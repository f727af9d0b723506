/*
 * Abstract footer view holder; on each bind, LoadMoreAdapter calls exactly one of showNormal,
 * showLoading, showFinish or showFailure, matching its load status.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * 加载更多的holder
 */

public abstract class LoadViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public LoadViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public abstract void showLoading();

    public abstract void showFinish();

    public abstract void showFailure();

    public View getView() {
        return rootView;
    }

    public abstract void showNormal();
}
