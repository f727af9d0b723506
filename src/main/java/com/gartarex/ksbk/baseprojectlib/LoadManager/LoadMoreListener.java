package com.gartarex.ksbk.baseprojectlib.LoadManager;

/**
 * Callbacks by which the adapter asks its owner for the next page or for a retry.
 */
public interface LoadMoreListener {
    void onLoadMore();
    void onRetry();
}
