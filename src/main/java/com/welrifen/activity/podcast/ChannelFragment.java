/*
 * Shows one channel's episodes in a RecyclerView, with a feed header, an action bar and a floating
 * button that queues a refresh of the channel. onCreateView builds the views and hides the button;
 * setChannel must follow it, since its background task reads recyclerView, and when that task
 * finishes it shows the button, fills the list and scrolls to a remembered episode. onResume
 * registers observers for channel fetches, downloads, multi-select changes and the empty-list
 * message, and onPause removes them along with the channel's contents observer. Every observer
 * ends in refreshAdapterContents or populateFeedHeader, which redraws the header and starts a
 * disk-usage task.
 */
package com.welrifen.activity.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welrifen.activity.feed.diagnostics.ChannelDiagnostics;
import com.welrifen.activity.feed.edit.FeedEditActivity;
import com.welrifen.activity.item.ItemViewActivity;
import com.welrifen.core.RssManager;
import com.welrifen.core.downloadqueue.DownloadEvent;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.ChannelActions;
import com.welrifen.core.item.Item;
import com.welrifen.core.item.ItemAdapterScroller;
import com.welrifen.core.item.ItemListAdapter;
import com.welrifen.core.item.ItemListUpdateHandler;
import com.welrifen.core.item.itemslist.ItemAdapter;
import com.welrifen.core.item.itemslist.RecyclerHelperItem;
import com.welrifen.core.item.multiselect.MultiSelectActionButtonList;
import com.welrifen.core.item.multiselect.MultiSelectBackListener;
import com.welrifen.core.item.multiselect.MultiSelector;
import com.welrifen.core.updater.ChannelUpdateEvent;
import com.welrifen.core.updater.autodelete.AutoDeletePolicy;
import com.welrifen.header.ActionBarMain;
import com.welrifen.header.ActionBarMultiSelect;
import com.welrifen.header.ActionButton;
import com.welrifen.header.HeaderFeed;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.themes.Icons;
import com.welrifen.themes.Themes;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.ApiCompatibility;
import com.welrifen.util.Constants;
import com.welrifen.util.EmptyAdapterMessageDisplayer;
import com.welrifen.util.LOG;
import com.welrifen.util.SnackBarUtil;
import com.welrifen.util.ToolTipDisplayer;
import com.welrifen.util.UpdateHandler;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class ChannelFragment extends Fragment implements Constants {

    public static final String CHANNEL_FRAGMENT_TAG = "channel_fragment_tag";
    /**
     * Text that adapterEmptyObserver shows when the item adapter has no rows; it is bound to the
     * empty-view layout in onResume.
     */
    private static final String NO_ROWS_MESSAGE = "There are no episodes to display.\n\nIf this feed has episodes but none are displaying here, it is possible that the 'hide done' filter is enabled.";
    private ItemListAdapter itemListAdapter = new ItemListAdapter();
    private Channel channel = null;
    /**
     * A new handler is created and started in each onResume and stopped in onPause, so it only
     * runs while the fragment is visible.
     */
    private ItemListUpdateHandler itemListUpdateHandler = null;
    /**
     * When true, populateFeedHeader hides the back button and never switches the header into the
     * multi-select action bar.
     */
    private boolean isMultiFragment = false;
    /**
     * Static, so the setting is shared by every instance; scrollToItem reads it only for news
     * channels with no item coming back from ItemViewActivity.
     */
    private static boolean jumpToOldestUnread = false;
    private RecyclerView recyclerView = null;
    private EmptyAdapterMessageDisplayer adapterEmptyObserver = new EmptyAdapterMessageDisplayer();
    private FloatingActionButton fab;

    public void setMultiFragment(boolean multiFragment) {
        isMultiFragment = multiFragment;
    }

    /**
     * Registered with the MultiSelector singleton while resumed; redraws the rows and the header
     * so selection marks and the multi-select bar follow the selection state.
     */
    private Observer multiSelectionObserver = new Observer() {
        @Override
        public void update(BaseEvent<?> event) {
            itemListAdapter.notifyDataSetChanged();
            populateFeedHeader(getActivity(), channel);
        }
    };

    /**
     * Every event from the channel fetcher thread reaches this observer; the list is reloaded only
     * when a fetch ends, in success or failure, but the button icon is updated on every event so
     * it shows the timer while the channel is queued.
     */
    private Observer channelUpdateObserver = new Observer() {
        @Override
        public void update(BaseEvent<?> event) {
            ChannelUpdateEvent channelUpdateEvent = (ChannelUpdateEvent)event;
            if (channelUpdateEvent.getEventType() == ChannelUpdateEvent.EventType.ChannelUpdateSuccess || channelUpdateEvent.getEventType() == ChannelUpdateEvent.EventType.ChannelUpdateFailure) {
                refreshAdapterContents("ChannelUpdateEvent");
            }

            updateFabImageResource();
        }
    };

    /**
     * Reloads the list when a download starts or completes, so each row's download state stays
     * current; other download event types are ignored.
     */
    private Observer downloadObserver = new Observer() {
        @Override
        public void update(BaseEvent<?> event) {
            DownloadEvent downloadEvent = (DownloadEvent)event;
            if (downloadEvent.eventType == DownloadEvent.EventType.DownloadStarted ||
                    downloadEvent.eventType == DownloadEvent.EventType.DownloadComplete) {
                refreshAdapterContents("DownloadEvent");
            }
        }
    };

    private Observer channelContentsChangedObserver = new Observer() {
        @Override
        public void update(BaseEvent<?> event) {
            refreshAdapterContents("ChannelContentsChangedEvent");
        }
    };

    /**
     * Does nothing when no channel is set or the fragment is detached. The hide-done preference is
     * read on each call, and the adapter is notified through AndroidUtil on the main thread, so
     * observer callbacks can use this as well as UI code. The callSource only labels the log line.
     */
    private void refreshAdapterContents(String callSource) {
        if (channel != null && getActivity() != null) {
            LOG.i(ChannelFragment.class, callSource + " updating adapter: - " + channel.getTitleOrNickname());
            itemListAdapter.setItems(channel.getItems(), ItemListAdapter.getHideDoneItems(getActivity().getBaseContext()));
            AndroidUtil.notifyAdapterOnMainThread(itemListAdapter);
            populateFeedHeader(getActivity(), channel); // Update the header info
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item_list_for_channel, container, false);

        recyclerView = RecyclerHelperItem.findRecyclerView(rootView);
        // The item adapter is attached here; its contents stay empty until refreshAdapterContents
        // sets the channel's items.
        RecyclerHelperItem.wireUp(getActivity(), recyclerView, itemListAdapter, false);
        fab = rootView.findViewById(R.id.FeedFragmentFab);
        // A tap queues a forced refresh only when the channel is not already queued, so repeated
        // taps during a fetch do nothing; the icon then switches to the timer until
        // channelUpdateObserver sees later events.
        fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RssManager.isChannelQueued(channel)) {
                            SnackBarUtil.show(null, (ViewGroup) v.getParent(), "Updating " + channel.getTitleOrNickname());
                            RssManager.refreshChannel(channel, true);
                            updateFabImageResource();
                        }
                    }
                }
        );

        AndroidUtil.setVisibility(fab, false); // Is made visible after the channel is set.

        Themes.Adapters.Background.apply(recyclerView);

        return rootView;
    }

    /**
     * Timer icon while the channel is waiting in the fetch queue, refresh icon otherwise.
     */
    private void updateFabImageResource() {
        if (RssManager.isChannelQueued(channel)) {
            fab.setImageResource(R.drawable.ic_action_timer_white);
        } else {
            fab.setImageResource(R.drawable.ic_action_refresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        itemListUpdateHandler = new ItemListUpdateHandler(recyclerView);
        itemListUpdateHandler.setListAdapter(itemListAdapter);
        // The activity receives update callbacks only when it implements the listener interface;
        // otherwise the handler runs without one.
        if (getActivity() instanceof UpdateHandler.IUpdateListener)
            itemListUpdateHandler.setUpdateListener((UpdateHandler.IUpdateListener)getActivity());
        itemListUpdateHandler.start();

        RssManager.getChannelFetcherThread().addObserver(channelUpdateObserver);
        DownloadQueue.getInstance().getDownloadThread().getObservers().add(downloadObserver);

        MultiSelector.getInstance().observers.add(multiSelectionObserver);

        // Views and message are bound before the observer is registered, so its first notification
        // already has a layout to toggle between list and empty text.
        adapterEmptyObserver.bindViews(getView(), itemListAdapter.getItemAdapter(),
                R.id.emptyview, R.id.LayoutItemList, R.id.EmptyViewText, NO_ROWS_MESSAGE);
        itemListAdapter.getItemAdapter().registerAdapterDataObserver(adapterEmptyObserver);

        // Clears the header to its empty state; the header is filled again by the next
        // refreshAdapterContents, such as the one setChannel runs.
        populateFeedHeader(getActivity(), null);
    }

    /**
     * Swaps the displayed channel. Null clears the header right away; otherwise colour, load-more
     * setup, observer registration and diagnosis run on a background thread, and the UI updates
     * happen in onPostExecute on the main thread.
     */
    public void setChannel(Channel channel) {
        // The contents observer is removed from the previous channel first, so its changes stop
        // reloading this list.
        if (this.channel != null)
            this.channel.getContentsChangedObservers().remove(channelContentsChangedObserver);
        this.channel = channel;
        if (channel == null)
            populateFeedHeader(getActivity(), channel);
        else {
            new AsyncTask() {
                // Context and root view are captured when the task is created, on the calling
                // thread, for the tooltip shown after the work finishes.
                Context context = recyclerView.getContext();
                View rootView = recyclerView.getRootView();
                ColorStateList colorStateList = null;
                @Override
                protected Object doInBackground(Object[] params) {

                    // Set the fab's color to the channel color
                    colorStateList = ColorStateList.valueOf(channel.getColor().getVibrant());

                    getItemAdapter().configureMoreLoader(channel);
                    channel.getContentsChangedObservers().add(channelContentsChangedObserver);

                    // A failed diagnosis reloads the list so the diagnosis state is reflected in
                    // the header and rows; other outcomes trigger no reload here.
                    ChannelDiagnostics.startDiagnosis(channel, new ChannelDiagnostics.CompletionListener() {
                        @Override
                        public void onComplete(Channel.DiagnosisState state) {
                            if (state == Channel.DiagnosisState.FAILED) {
                                refreshAdapterContents("SetChannel");
                            }
                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (getActivity() != null) { // The fragment may have been detached meanwhile
                        AndroidUtil.setVisibility(fab, true);
                        // setBackgroundTintList exists only from API level 21, so older devices
                        // keep the default button colour.
                        if (ApiCompatibility.isVersionAtLeast(21))
                            fab.setBackgroundTintList(colorStateList);
                        refreshAdapterContents("SetChannel");
                        scrollToItem();
                        // The last argument is the key that identifies this tooltip to
                        // ToolTipDisplayer.
                        new ToolTipDisplayer().showToolTip(context, rootView, recyclerView, "Long-pressing on an episode turns on multi-select mode", "tooltip_multi_select");
                    }
                }
            }.execute();
        }
    }

    /**
     * Returning false leaves context-menu selections to normal processing by other handlers.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        return false;
    }

    private ItemAdapter getItemAdapter() {
        return itemListAdapter.getItemAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes every registration made in onResume and setChannel, including the load-more
        // setup, so no observer calls into the fragment while it is paused.
        itemListUpdateHandler.stop();
        getItemAdapter().deconfigureMoreLoader();
        RssManager.getChannelFetcherThread().removeObserver(channelUpdateObserver);
        DownloadQueue.getInstance().getDownloadThread().getObservers().remove(downloadObserver);
        if (channel != null)
            channel.getContentsChangedObservers().remove(channelContentsChangedObserver);
        itemListAdapter.getItemAdapter().unregisterAdapterDataObserver(adapterEmptyObserver);
        MultiSelector.getInstance().observers.remove(multiSelectionObserver);
    }


    public ItemListAdapter getListAdapter() {
        return itemListAdapter;
    }

    /**
     * Media channels scroll to the media player's current item, but only if it is in the list.
     * News channels scroll to the item just viewed in ItemViewActivity, or, when there is none and
     * jumpToOldestUnread is set, to the first NEW item; otherwise item stays null and is passed to
     * the scroller as is.
     */
    private void scrollToItem() {
        Item item = null;

        if (channel != null) {
            if (channel.guessMediaType() != Item.ItemTypes.NEWS) {
                Item mediaPlayerItem = MediaPlayerController.instance().getCurrentItem();
                if (itemListAdapter.getItems().contains(mediaPlayerItem))
                    item = mediaPlayerItem;
            } else {
                if (ItemViewActivity.getCurrentItem() == null) {
                    if (jumpToOldestUnread)
                        item = ItemAdapterScroller.findFirstNewItem(itemListAdapter.getItems(), Item.ConsumedStates.NEW);
                    else
                        item = null;
                } else { // Coming back from ItemViewActivity
                    item = ItemViewActivity.getCurrentItem();

                    // Cleared so the same item is not scrolled to again on the next call.
                    ItemViewActivity.setCurrentItem(null);
                }
            }

            ItemAdapterScroller.scrollListViewToItem(itemListAdapter, recyclerView, item);
        }
    }

    /**
     * Does nothing until the fragment has a view. A null channel blanks every header field and
     * shows an action bar with no buttons; otherwise titles, details and buttons are built, and
     * the toolbar style and buttons use this.channel rather than the parameter.
     */
    public void populateFeedHeader(Activity activity, Channel channel) {

        if (getView() != null) {

            if (channel == null) {
                HeaderFeed.setFeedThumbnail(getView(), null);
                HeaderFeed.setHeaderTitles(getView(), "", "");
                HeaderFeed.setDescription(getView(), false, "");
                HeaderFeed.setHeaderDetailTop(getView(), "", "");
                HeaderFeed.setHeaderDetailMiddle(getView(), "", "");
                HeaderFeed.setHeaderDetailBottom(getView(), "", "");
                HeaderFeed.setHeaderBackListener(getView(), activity, R.id.LinearLayoutHeaderTop, null);
                HeaderFeed.setShowBackButton(getView().findViewById(R.id.LinearLayoutHeaderTop), false);
                new ActionBarMain(getView(), null);

            } else {

                HeaderFeed.setToolbarStyle(getView(), this.channel);
                HeaderFeed.setFeedThumbnail(getView(), channel);
                HeaderFeed.setHeaderTitles(getView(), channel.getTitleOrNickname(), HeaderFeed.getPublishedDate(channel));
                HeaderFeed.setDescription(getView(), false, "");

                HeaderFeed.setHeaderDetailMiddle(getView(), "Auto-downloads: ", getMaxEnclosuresDescription());
                HeaderFeed.setHeaderDetailBottom(getView(), "Auto-delete: ", AutoDeletePolicy.getPolicyDescription(channel));

                // The feed-options button starts FeedEditActivity from the host activity with
                // ChannelActions.REQUEST_FEED_EDIT, so the result is delivered to the activity,
                // not to this fragment.
                new ActionBarMain(getView(), ActionButton.createList(
                                new ActionButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        FeedEditActivity.prepareForEdit(ChannelFragment.this.channel);
                                        getActivity().startActivityForResult(new Intent(getActivity(), FeedEditActivity.class), ChannelActions.REQUEST_FEED_EDIT);
                                    }
                                }, Icons.getId(Icons.Icon.FEED_OPTIONS), "Feed options"),
                                new ActionButtonShowHideDone(this, this.channel),
                                new ActionButtonChannelDiagnostics(getActivity(), this.channel),
                                new ActionButtonShowFeedMenu(getActivity(), this.channel)));

                if (isMultiFragment) {
                    HeaderFeed.setShowBackButton(getView().findViewById(R.id.LinearLayoutHeaderTop), false);
                    HeaderFeed.setHeaderBackListener(getView(), activity, R.id.LinearLayoutHeaderTop, null);  // Be sure to clear any previous listeners
                } else {
                    HeaderFeed.setShowBackButton(getView().findViewById(R.id.LinearLayoutHeaderTop), true);

                    // In multi-select mode the multi-select bar and its back listener replace the
                    // normal header controls; otherwise any earlier back listener is cleared.
                    if (MultiSelector.getInstance().isMultiSelectMode()) {
                        new ActionBarMultiSelect(getView(), new MultiSelectActionButtonList(activity));
                        HeaderFeed.setHeaderBackListener(getView(), activity, R.id.LinearLayoutHeaderMultiSelect, new MultiSelectBackListener());
                        HeaderFeed.updateMultiSelectHeaderText(getView());
                    } else {
                        HeaderFeed.setHeaderBackListener(getView(), activity, R.id.LinearLayoutHeaderTop, null);  // Be sure to clear any previous listeners
                    }
                }

                // An AsyncTask can be executed only once, so a running or finished task is
                // replaced by a new one that carries over the last disk usage; a task still
                // pending is reused. For example, the first header fill executes the initial task,
                // and the next fill finds it running or finished and creates a fresh one.
                if (asyncTask.getStatus() == AsyncTask.Status.RUNNING || asyncTask.getStatus() == AsyncTask.Status.FINISHED)
                    asyncTask = new ChannelFragmentDiskUsageTask(asyncTask.getDiskUsage());
                asyncTask.setChannel(channel);
                asyncTask.setView(getView());
                asyncTask.execute();
            }
        }
    }

    /**
     * Created with the fragment, so the first populateFeedHeader call finds a pending task to
     * execute.
     */
    private ChannelFragmentDiskUsageTask asyncTask = new ChannelFragmentDiskUsageTask();

    /**
     * Needs a non-null channel; it is called only from the channel branch of populateFeedHeader.
     */
    private String getMaxEnclosuresDescription() {

        // A limit of 0 is shown as "disabled"; any other value is shown as its number, for example
        // 3 becomes "3".
        return (channel.getMaxEnclosuresToDownload() == 0 ? "disabled" : String.valueOf(channel.getMaxEnclosuresToDownload()));
    }

    /**
     * Static setter, so the change applies to every ChannelFragment on its next scrollToItem.
     */
    public static void setJumpToOldestUnread(boolean jumpToOldestUnread) {
        ChannelFragment.jumpToOldestUnread = jumpToOldestUnread;
    }
}
