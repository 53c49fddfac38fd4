package com.briverex.widget.banner.listener;

/**
 * Told the index of the banner page that was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
