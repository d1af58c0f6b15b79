package com.welrifen.activity.subscribe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welrifen.activity.flurry.FlurryActivity;
import com.welrifen.activity.subscribe.engines.itunes.ITunes;
import com.welrifen.core.WelriFenUtil;
import com.welrifen.core.RssManager;
import com.welrifen.core.StatusBar;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;
import com.welrifen.core.item.ItemAction;
import com.welrifen.core.item.ItemListAdapter;
import com.welrifen.core.item.ItemRowPopulator;
import com.welrifen.core.item.itemslist.ItemViewHolder;
import com.welrifen.header.ActionBarMain;
import com.welrifen.header.HeaderFeed;
import com.welrifen.themes.Icons;
import com.welrifen.themes.Themes;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.Constants;
import com.welrifen.util.Dialogs;
import com.welrifen.util.LOG;
import com.welrifen.util.StringUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class PreviewActivity extends FlurryActivity implements Constants {
	private Button buttonSubsribe;
	/**
	 * Shared by every instance: set by init, read by onCreate, the task and the click handler, and
	 * cleared by cleanUp.
	 */
	private static Channel channel = null;
	/**
	 * Holds the inflated layout; onDestroy nulls it so a task still running can tell the screen is
	 * gone.
	 */
	private static View view = null;

	public static void init(Channel channel) {
		PreviewActivity.channel = channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When this returns true, none of the layout, header or fetch task is set up.
		if (WelriFenUtil.forceRootActivity(this)) {
			return;
		}

		// The previous static view is passed in, and the result replaces it; getListView and
		// onPostExecute both read this field.
		view = AndroidUtil.inflateLayout(this, view,
				R.layout.preview_layout);
		setContentView(view);
		new ActionBarMain(view, null);

		HeaderFeed.setHeaderTitles(view, channel.getTitle(), "");
		HeaderFeed.setFeedThumbnail(view, channel);
		HeaderFeed.setDescription(view, true,
				getFormattedFeedDescription(channel));

		HeaderFeed.setHeaderDetailTop(view, "", "");
		HeaderFeed.setHeaderDetailMiddle(view, "", "");
		HeaderFeed.setHeaderDetailBottom(view, "", "");

		HeaderFeed.setHeaderBackListener(view, this, R.id.LinearLayoutHeaderTop,
				null);

		// The status bar and footer take the channel's dark color only when the image yields a
		// bitmap; otherwise they keep the theme colors.
		Bitmap bitmap = channel.getImage().getImageBitmap(false);
		if (bitmap != null) {
			int color = StatusBar.setColor(this.getWindow(),
					channel.getColor().getDark());
			View previewFooter = view.findViewById(R.id.PreviewFooter);
			previewFooter.setBackgroundColor(color);
		}

		buttonSubsribe = (Button) findViewById(R.id.buttonAddFeed);
		// Hidden until the fetch succeeds, so a feed that failed to load cannot be subscribed from
		// here.
		AndroidUtil.setVisibility(buttonSubsribe, false);

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			Channel fetchedChannel;
			Exception exception;

			@Override
			protected Void doInBackground(Void... params) {
				try {
					ITunes iTunes = new ITunes();
					// Runs before the fetch because the fetch uses the channel URL; the rewrite
					// changes the shared static channel, so the later subscribe click also reads
					// the resolved feed URL.
					iTunes.rewriteITunesUrl(channel);

					fetchedChannel = RssManager.fetchChannel(channel);
					fetchedChannel.assignItemsToChannel();
				} catch (Exception e) {
					// fetchedChannel stays null, which sends onPostExecute down the error branch
					// with this exception's text.
					exception = e;
					LOG.w(this, "Unable to load feeds from url: "
							+ (channel == null ? "Null channel" : channel
									.getUrl()) + " - " + e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The empty view stays visible until the adapter is attached, so it carries either
				// the error or a cleared message.
				TextView emptyView = (TextView) findViewById(R.id.emptyviewText);
				if (fetchedChannel == null) {
					emptyView.setText("Error loading feed: "
							+ exception.toString());
				} else if (view == null) {
					LOG.w(PreviewActivity.class,
							"View is null, probably exited activity too early");
				} else {
					emptyView.setText("");
					if (view != null) {
						HeaderFeed.setHeaderTitles(view,
								fetchedChannel.getTitle(),
								HeaderFeed.getPublishedDate(fetchedChannel));
						HeaderFeed.setDescription(view, true,
								getFormattedFeedDescription(fetchedChannel));
					}
					// The adapter is filled and configured before it is attached to the list;
					// episode state is turned off for the preview rows.
					itemListAdapter.setItems(fetchedChannel.getItems());
					itemListAdapter.setActivity(PreviewActivity.this);
					itemListAdapter.setShowEpisodeState(false);

					PreviewActivity.this.getListView().setAdapter(
							itemListAdapter);
					AndroidUtil.setVisibility(buttonSubsribe, true);
					buttonSubsribe.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Subscribes with a fresh Channel built only from the URL rather than
							// reusing fetchedChannel, then refreshes it and closes the preview.
							Channel newChannel = new Channel(channel.getUrl());
							RssManager.createChannel(newChannel,
									PreviewActivity.this, true, false);
							RssManager.refreshChannel(newChannel, true);
							finish();
						}
					});
				}
			}
		};

		task.execute();
		// Set after the task starts; the task only runs its result code on the UI thread after
		// onCreate returns, so the empty view is in place by then.
		getListView().setEmptyView(findViewById(R.id.emptyview));

		Themes.Adapters.Background.apply(getListView());
	}

	/**
	 * Unescapes XML, cuts the text to at most 3000 characters and trims it last, so a result that
	 * ends in whitespace can come out shorter.
	 */
	private String getFormattedFeedDescription(Channel channel) {
		String description = channel.getDescription();
		description = StringUtil.unescapeXML(description);
		// For a 5000-character description, this keeps the first 2997 characters plus "...",
		// giving 3000 characters.
		int maxSize = 3000;
		if (description.length() > maxSize) {
			description = description.substring(0, maxSize - 3) + "...";
		}
		description = description.trim();
		return description;
	}

	/**
	 * Built when the instance is constructed, before onCreate. Its populator gives every row the
	 * SHOW episode icon and opens a row's description in a web page dialog when tapped.
	 */
	private ItemListAdapter itemListAdapter = new ItemListAdapter(
			new ItemRowPopulator() {
				public void postProcessItemAction(ItemAction row) {
					row.setImageResourceId(Icons
							.getEpisodeId(Icons.EpisodeIcon.SHOW));
				}

				public void populateContextButton(View view,
						ItemViewHolder holder, BaseAdapter listAdapter,
						Activity activity, Item item) {
					// The activity is replaced with null before delegating, so the context button
					// is populated without one.
					super.populateContextButton(view, holder, listAdapter,
							null, item);
				}

				public void populateView(BaseAdapter adapter,
						ItemViewHolder holder, View view, final Item item,
						boolean showFeedHeader, boolean showChannelImage,
						boolean showDragHandle, boolean showEpisodeState,
						final Activity activity) {
					super.populateView(adapter, holder, view, item,
							showFeedHeader, showChannelImage, showDragHandle,
							showEpisodeState, activity);

					// Replaces whatever click listener the base populateView put on the row.
					view.findViewById(R.id.LayoutItemRow)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									Dialogs.showWebPage(activity,
											item.getTitleForDisplay(),
											item.getDescription());
								}
							});
				}
			});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		view = null;
	}

	private ListView getListView() {
		// Reads from the static view, so it only works between onCreate and onDestroy.
		return (ListView) view.findViewById(android.R.id.list);
	}

	public static void cleanUp() {
		// After this, init has to be called again before the next launch, because onCreate reads
		// channel.getTitle() right away.
		channel = null;
	}
}
