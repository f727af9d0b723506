/*
 * Tells the host that a fragment scrolled to its top or bottom edge, naming that fragment so the
 * host can choose which fragment to show.
 */
package com.dorranor.basket.gz.DetailPage;

public interface ScrollEdgeListener {
    void onTopEdge(String fragmentName);

    void onBottomEdge(String fragmentName);
}
