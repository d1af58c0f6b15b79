/*
 * Watches the episode list adapter and, after a "more" press, sets the footer to "press for more"
 * or "no more". It decides by comparing the channel's current item count with the count recorded
 * before the press.
 */
package com.welrifen.core.item.itemslist;

import android.support.v7.widget.RecyclerView;

public class MoreLoadingDataSetObserver extends RecyclerView.AdapterDataObserver {
    public static final String MESSAGE_PRESS_TO_FETCH_MORE = "Press for more";
    public static final String MESSAGE_LOADING_MORE_EPISODES = "Loading more episodes...";
    public static final String MESSAGE_NO_MORE = "All of the episodes provided by the publisher are displayed";
    private boolean hasMore = true;
    private int rowCount = 0;
    private MoreLoader moreLoader;
    private boolean enabled = false;

    public MoreLoadingDataSetObserver(MoreLoader moreLoader) {
        this.moreLoader = moreLoader;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public void onChanged() {
        if (enabled) {
            int newRowCount = moreLoader.getChannel().getItems().size();
            // Example: 20 rows before the press and 30 after gives hasMore true; 20 after gives
            // the no-more message.
            hasMore = newRowCount > rowCount;
            if (hasMore) {
                moreLoader.updateStatus(MoreLoadingDataSetObserver.MESSAGE_PRESS_TO_FETCH_MORE);
            } else {
                moreLoader.updateStatus(MoreLoadingDataSetObserver.MESSAGE_NO_MORE);
            }
            moreLoader.updateStatusBar();
            // The new count becomes the baseline for the next press.
            rowCount = newRowCount;
            // One decision per press: the update that follows reloads the list more than once.
            enabled = false;
        }
    }


}
