/*
 * Queues an episode for immediate download from an item menu. It adds the item to the shared
 * download queue with the flag true, moves it to the front, marks it NEW, shows a short toast and
 * enables force download on the item.
 */
package com.welrifen.core.item.actions;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.welrifen.core.RssManager;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.item.Item;

public class ItemActionForceDownload implements IItemAction {
    @Override
    public void doIt(BaseAdapter itemListAdapter, Activity activity, Item item, View viewClicked) {
        DownloadQueue.getInstance().add(item, true);
        DownloadQueue.getInstance().moveToTop(item);
        RssManager.setConsumed(item, Item.ConsumedStates.NEW, true);
        Toast.makeText(activity.getBaseContext(), "Episode added to download queue", Toast.LENGTH_SHORT).show();
        item.enableForceDownload(activity);
    }

    @Override
    public String getTitle() {
        return "Download now";
    }
}
