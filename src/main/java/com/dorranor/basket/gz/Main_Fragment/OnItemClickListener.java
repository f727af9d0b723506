package com.dorranor.basket.gz.Main_Fragment;

/**
 * Shared click callback. position is an index into the adapter's data list, not a raw pager
 * position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
