/*
 * Runs the "press for more" footer of an episode list. Each press raises the channel's fetch
 * limit, starts a refresh and shows a loading message until the paired observer decides whether
 * new rows arrived. registerObserver must run before setChannel or getMore, since both use the
 * observer it creates, and bindViews must run before updateStatusBar can show text. The status
 * string is shared: this class and the observer both write it.
 */
package com.welrifen.core.item.itemslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.ChannelMaxItemIncreaseSortTrigger;
import com.welrifen.core.item.ItemListAdapter;
import com.welrifen.core.updater.ItemAddedPostProcessor;
import com.welrifen.sync.FeedSynchronizer;
import com.welrifen.util.MathUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class MoreLoader {
    private final static int NUMBER_OF_EPISODES_TO_ADD = 10;
    private MoreLoadingDataSetObserver dataSetObserver;

    private String status = MoreLoadingDataSetObserver.MESSAGE_PRESS_TO_FETCH_MORE;
    private Channel channel;
    private TextView loaderStatus;

    public void bindViews(View view) {
        loaderStatus = (TextView) view.findViewById(R.id.textViewFooter);
    }

    public void getMore() {
        // The old limit is kept so the sort trigger can compare it with the raised one.
        int oldValue = channel.getMaxItemsToFetch();
        int newValue = MathUtil.ceil(oldValue + NUMBER_OF_EPISODES_TO_ADD, 1000);
        channel.setMaxItemsToFetch(newValue);
        ChannelMaxItemIncreaseSortTrigger.triggerSortForIncreasedFetchCount(channel, oldValue, newValue);
        // The post-processor is attached before the refresh starts, so it is in place when the
        // refreshed items come in.
        channel.getUpdatePostProcessors().addPostProcessor(new ItemAddedPostProcessor());
        FeedSynchronizer.getInstance().addPendingFeedChange(channel, false);
        RssManager.refreshChannel(channel, true);
        updateStatus(MoreLoadingDataSetObserver.MESSAGE_LOADING_MORE_EPISODES);
        // Arms the observer so the next adapter change is judged against the row count from before
        // this press.
        dataSetObserver.setEnabled(true);
        updateStatusBar();
    }

    public String getStatus() {
        String reason = "";
        // Hidden done episodes can make the list look short, so the hint is appended to whatever
        // status is current.
        if (ItemListAdapter.getHideDoneItems(RssManager.getContext())) {
            reason = "\nDone episodes are hidden, toggle this in the actionbar above";
        }
        return status + reason;
    }

    public void resetStatus() {
        status = MoreLoadingDataSetObserver.MESSAGE_PRESS_TO_FETCH_MORE;
    }

    public void updateStatus(String status) {
        this.status = status;
    }

    public void updateStatusBar() {
        // With no channel set, the footer text is left alone; loaderStatus still needs bindViews
        // to have run.
        if (channel != null) {
            loaderStatus.setText(status);
        }
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
        // Records the baseline row count that the observer compares against after the next press.
        dataSetObserver.setRowCount(channel.getItems().size());
    }

    Channel getChannel() {
        return channel;
    }

    public void registerObserver(RecyclerView.Adapter listAdapter) {
        // Detaching any earlier observer first keeps a repeated register from leaving two
        // observers on the adapter.
        unregisterObserver(listAdapter);

        dataSetObserver = new MoreLoadingDataSetObserver(this);
        listAdapter.registerAdapterDataObserver(dataSetObserver);
    }

    public void unregisterObserver(RecyclerView.Adapter listAdapter) {
        try {
            if (dataSetObserver != null) {
                listAdapter.unregisterAdapterDataObserver(dataSetObserver);
            }
        } catch (IllegalStateException e) {
            // Dont care if the observer
            // is already unregistered
        }
    }


}
