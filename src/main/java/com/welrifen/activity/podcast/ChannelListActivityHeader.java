/*
 * Holds the header and action bars for whichever tab is shown. update rebuilds them from the shown
 * fragment's IHeaderInfo, and the single observer refreshes the header text and action bar views
 * on playlist, download, channel-update and storage events. The activity adds that observer in
 * onStart and removes it in onStop.
 */
package com.welrifen.activity.podcast;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.welrifen.activity.playlist.audio.AudioPlaylistEvent;
import com.welrifen.activity.tabs.IHeader;
import com.welrifen.activity.tabs.IHeaderInfo;
import com.welrifen.activity.tabs.Tabs;
import com.welrifen.core.Flurry;
import com.welrifen.core.downloadqueue.DownloadEvent;
import com.welrifen.core.item.multiselect.MultiSelectActionButtonList;
import com.welrifen.core.item.multiselect.MultiSelector;
import com.welrifen.core.updater.ChannelUpdateEvent;
import com.welrifen.header.ActionBar;
import com.welrifen.header.ActionBarMain;
import com.welrifen.header.ActionBarMultiSelect;
import com.welrifen.header.Header;
import com.welrifen.header.HeaderButton;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.util.storage.StorageEvent;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class ChannelListActivityHeader {
	/**
	 * Root view stored by update; the observer writes header text into it.
	 */
	private View view;
	private ActionBar actionBar;
	private ActionBar actionBarMultiSelect;
	/**
	 * Replaced on every update, so observer events always use the header info of the most recently
	 * shown tab.
	 */
	private IHeaderInfo headerInfo = null;
	private Observer observer = new Observer() {

		public void update(BaseEvent<?> baseEvent) {
			if (baseEvent instanceof AudioPlaylistEvent) {
				updateHeaderText(headerInfo);
			} else if (baseEvent instanceof DownloadEvent) {
				updateHeaderText(headerInfo);
				DownloadEvent downloadEvent = (DownloadEvent)baseEvent;
				// Only added, started and completed downloads refresh the action bar buttons;
				// other download events change the header text only.
				if (downloadEvent.eventType == DownloadEvent.EventType.DownloadAdded 
						|| downloadEvent.eventType == DownloadEvent.EventType.DownloadStarted 
						|| downloadEvent.eventType == DownloadEvent.EventType.DownloadComplete) {
					if (actionBar != null) {
						actionBar.updateViews();
					}
				}
			} else if (baseEvent instanceof ChannelUpdateEvent) {
				updateHeaderText(headerInfo);
				if (actionBar != null) {
					actionBar.updateViews();
				}
			} else if (baseEvent instanceof StorageEvent) {
				if (actionBar != null) {
					actionBar.updateViews();
				}
			}
		}
		
	};

	public void update(final ChannelListActivity activity, final Fragment fragment, View view, final Tabs tabs) {
        // The event is logged and the header is left unchanged.
        if (view == null) { // Never happen
            Flurry.onEvent(Flurry.EVENT_NEVER_HAPPEN_NULL_VIEW_IN_HEADER);
            return;
		}

        this.view = view;
        // The fragment must implement IHeader; any other fragment makes this cast throw a
        // ClassCastException.
        headerInfo = ((IHeader)fragment).getHeaderInfo();
		// New action bar objects are built on each call, replacing those from the previously shown
		// tab.
		actionBar = new ActionBarMain(view, headerInfo.getActionButtons(activity,tabs));
        final View headerContainer = view.findViewById(R.id.LinearLayoutHeaderTop);
        ImageButton mainHeaderActionButton = (ImageButton) headerContainer.findViewById(R.id.imageButtonAction1);
        new HeaderButton().configure(activity, headerContainer, headerInfo.getOnClickListener(activity, mainHeaderActionButton), headerInfo.getPrimaryHeaderText());
		actionBarMultiSelect = new ActionBarMultiSelect(view, new MultiSelectActionButtonList(activity));
		updateHeaderText(headerInfo);
		// Any multi-select selection is cleared whenever the header is rebuilt, for example on a
		// tab switch.
		MultiSelector.getInstance().clearSelectedItems();
	}

	public Observer getObserver() {
		return observer;
	}

    private void updateHeaderText(IHeaderInfo headerInfo) {
        Header.updateHeaderText(view, headerInfo.getPrimaryHeaderText(), headerInfo.getStatusText());
    }

}
