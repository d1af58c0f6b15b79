/*
 * Shows the feeds tab as a RecyclerView bound to the shared channel adapter owned by RssManager.
 * onResume binds the adapter, restores the scroll position, wires swipe refresh and the empty-list
 * message, watches the feed filter and reselects the remembered channel; onPause saves the
 * position and undoes those registrations. The scroll position and selected channel are static, so
 * they survive when the fragment is recreated. Feed filter changes are passed on through this
 * fragment's own change observers.
 */
package com.welrifen.activity.podcast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welrifen.activity.tabs.IHeader;
import com.welrifen.activity.tabs.IHeaderInfo;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.ChannelActions;
import com.welrifen.core.feed.ChannelMenuBuilder;
import com.welrifen.core.feed.FeedViewHolder;
import com.welrifen.core.feed.facade.FeedListFacade;
import com.welrifen.menus.MenuBuilder;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.observers.Observers;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.Constants;
import com.welrifen.util.EmptyAdapterMessageDisplayer;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class ChannelListFragment extends Fragment implements IHeader, IFragmentChangeObservers, Constants {

    private static final String NO_ROWS_MESSAGE = "There are no feeds to display.\n\nEither you are not subscribed to any feeds\n\nOR\n\n" +
			"The feed filter above is enabled and no feeds meet the filter criteria.";
	private View view;
    private RecyclerView recyclerView;
    private ChannelListAdapter listAdapter;
	/**
	 * Saved from the first visible row in onPause and scrolled back to in reconfigureAdapter; for
	 * example, leaving with row 7 at the top reopens with row 7 at the top.
	 */
	private static int currentListPosition = 0;
	/**
	 * Set by the activity when a feed is chosen and passed back to it with humanTouch false on
	 * resume, so reselection never launches a new activity.
	 */
	private static Channel selectedChannel = null;
    private IHeaderInfo headerInfo = new ChannelListFragmentHeaderInfo();
    public static void setSelectedChannel(Channel channel) {
		selectedChannel = channel;
	}
	private ChannelListSwiperRefresher channelSwipeRefresher = new ChannelListSwiperRefresher();
    private EmptyAdapterMessageDisplayer adapterEmptyObserver = new EmptyAdapterMessageDisplayer();

    /**
     * Passes every filter change on to this fragment's change observers with a null payload.
     */
    private Observer feedFilterChangedObserver = new Observer() {
		public void update(BaseEvent<?> baseEvent) {
			getFragmentChangeObservers().notifyObservers(null);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with the container's context and no parent; a null container would throw here.
		view = AndroidUtil.inflateLayout(container.getContext(), null, R.layout.feed_list);
        recyclerView = (RecyclerView) view.findViewById(R.id.ChannelList);
		return view;
	}

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
	public void onResume() {
		super.onResume();
		reconfigureAdapter();
		channelSwipeRefresher.wireUp(view);
		ChannelFragmentManager.onResume(getActivity(), getView(), getFragmentManager());
        RssManager.getChannelListAdapter().getFilterChangedObservers().add(feedFilterChangedObserver);
        selectCurrentFeed();
	}

	public void reconfigureAdapter() {
		configureAdapter();
        getLayoutManager().scrollToPosition(currentListPosition);
        // Binds the empty-list message to the adapter, then registers it; onPause unregisters it,
        // so each resume adds exactly one registration.
        adapterEmptyObserver.bindViews(getView(), listAdapter.getChannelAdapter(), R.id.emptyview, R.id.swipe_container, R.id.EmptyViewText, NO_ROWS_MESSAGE);
        listAdapter.getChannelAdapter().registerAdapterDataObserver(adapterEmptyObserver);
	}

	private void configureAdapter() {
		if (RssManager.getChannelListAdapter() != null) {  // The adapter may not exist yet, skip the bind steps
			listAdapter = RssManager.getChannelListAdapter();
            RecyclerHelperChannel.wireUp(getRecyclerView(), listAdapter, FeedListFacade.getProvider());
			// The hosting activity must implement IFeedSelected; row taps go straight to it.
			listAdapter.getChannelAdapter().feedSelectedListener = (FeedViewHolder.IFeedSelected) getActivity();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stored before pausing so the next resume, even on a new fragment instance, returns to
		// the same row.
		currentListPosition = getLayoutManager().findFirstVisibleItemPosition();
		ChannelFragmentManager.onPause(getActivity(), getFragmentManager());
        RssManager.getChannelListAdapter().getFilterChangedObservers().remove(feedFilterChangedObserver);
		channelSwipeRefresher.dismissRefresher(view);
        listAdapter.getChannelAdapter().unregisterAdapterDataObserver(adapterEmptyObserver);
    }

    private LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		if (MenuBuilder.isFeedId(item)) {
			Channel channel = ChannelMenuBuilder.channelSelectedInContextMenu;
			return ChannelActions.doAction(item.getItemId(), channel, getActivity());
		}
		return false;
	}

	Observers fragmentChangeObservers = new Observers<Object>("ChannelListFragmentChange");

    @Override
	public Observers getFragmentChangeObservers() {
		return fragmentChangeObservers ;
	}

	/**
	 * Reselects the remembered feed through a posted message instead of directly.
	 */
	private void selectCurrentFeed() {
		// getActivity is null when the fragment is detached; then no reselection happens.
		final FeedViewHolder.IFeedSelected listener = (FeedViewHolder.IFeedSelected)(getActivity());
		if (listener != null) {
			// The Handler uses the looper of the thread running onResume, so the reselection runs
			// on a later pass of that loop instead of inside onResume itself.
			Handler handler = new Handler() {
		        public void handleMessage(Message message) {
		        	listener.onSelected(selectedChannel, false);
		        };
			};
			handler.sendEmptyMessage(0);
		}
	}

    @Override
    public IHeaderInfo getHeaderInfo() {
        return headerInfo;
    }
}
