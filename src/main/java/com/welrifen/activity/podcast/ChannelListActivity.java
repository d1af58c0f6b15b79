/*
 * Runs the app's main screen, which hosts the tabbed fragments, the navigation drawer, the media
 * player controls and the header. On the first creation in a process it starts the background
 * service; a listener then sets the static initialized flag and posts a runnable that runs
 * onResume again and shows the startup messages. Until that flag is set, onResume returns early,
 * so the layout is wired only once the service is running. onStart and onStop add and remove the
 * header's single observer on the fetcher, download, storage and playlist sources. A selected feed
 * either opens ChannelActivity or is shown in an embedded ChannelFragment.
 */
package com.welrifen.activity.podcast;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.welrifen.activity.backup.Backup;
import com.welrifen.activity.backup.Restore;
import com.welrifen.activity.category.CategoryListActivity;
import com.welrifen.activity.flurry.FlurryFragmentActivity;
import com.welrifen.activity.inbox.VideoList;
import com.welrifen.activity.item.ItemViewActivity;
import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.activity.subscribe.PreviewActivity;
import com.welrifen.activity.tabs.TabAdapter;
import com.welrifen.activity.tabs.Tabs;
import com.welrifen.billing.Billing;
import com.welrifen.core.WelriFenApp;
import com.welrifen.core.WelriFenService;
import com.welrifen.core.Flurry;
import com.welrifen.core.RssManager;
import com.welrifen.core.StatusBar;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.downloadqueue.DownloadQueueActivity;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.ChannelActions;
import com.welrifen.core.feed.FeedViewHolder;
import com.welrifen.core.item.multiselect.MultiSelectBackListener;
import com.welrifen.core.marshmallow.MarshmallowPermissions;
import com.welrifen.gettingstarted.GettingStarted;
import com.welrifen.header.Header;
import com.welrifen.header.HeaderFeed;
import com.welrifen.mediaplayer.ExternalPlayerState;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.mediaplayer.chromecast.ChromeCastMediaButtonHelper;
import com.welrifen.mediaplayer.chromecast.ChromeCastMediaPlayer;
import com.welrifen.mediaplayer.headset.HeadsetPlugLauncher;
import com.welrifen.mediaplayer.layout.MediaPlayerActionButtonFactory;
import com.welrifen.mediaplayer.layout.MediaPlayerLayout;
import com.welrifen.mediaplayer.video.VideoViewActivity;
import com.welrifen.menus.MenuIds;
import com.welrifen.menus.PopupMenu;
import com.welrifen.navigationdrawer.NavigationDrawer;
import com.welrifen.themes.Icons;
import com.welrifen.themes.Themes;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.Constants;
import com.welrifen.util.Dialogs;
import com.welrifen.util.LOG;
import com.welrifen.util.ToolTipDisplayer;
import com.welrifen.util.filechooser.FileChooserActivity;
import com.welrifen.util.storage.Storage;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class ChannelListActivity extends FlurryFragmentActivity implements FeedViewHolder.IFeedSelected, Constants, MenuIds, Tabs.ITabChangedListener {

    /**
     * Public and static so other code can queue a feed URL; onResume consumes it once, creating
     * and refreshing the channel, then clears it so the same feed is not added again on the next
     * resume.
     */
    public static String rssUrlToAddOnStartup = null;
    private View view = null;
    /**
     * Request code handled in onActivityResult, where a canceled result ends the process.
     */
    private static final int ACTIVITY_RESULT_TRIAL_MIGRATION = 12;
    /**
     * Static, so it outlives recreated instances of this activity in the same process; only the
     * service-started callback sets it to true, and onResume checks it.
     */
    private static boolean initialized = false;
    private Tabs tabs = new Tabs();
    private ChannelListActivityHeader channelListActivityHeader = new ChannelListActivityHeader();
    private Header header = new Header();
    /**
     * Created while the activity is constructed on the main thread, so posting mFinishProgress
     * from the service callback runs it on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private NavigationDrawer navigationDrawer = new NavigationDrawer();

    final Runnable mFinishProgress = new Runnable() {
        public void run() {
            finishProgressInUI();
        }
    };

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Calls onResume directly because the earlier resume ran while initialized was false and
     * returned before wiring anything; this second pass builds the screen. Billing startup
     * messages appear only when the getting-started screen was not shown.
     */
    protected void finishProgressInUI() {
        onResume();
        boolean showedGettingStarted = new GettingStarted().show(this);
        if (!showedGettingStarted) {
            Billing.getInstance().showApplicationStartMessages(this);
        }
        if (!Storage.isExternalStorageAvailable()) { Dialogs.showExternalStorageWarning(this); }
    }

    Tabs getTabs() {
        return tabs;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second launch into an existing task creates a new instance that is not the task root;
        // it finishes at once so only one copy of the main screen exists.
        if (!this.isTaskRoot()) {
            LOG.i(ChannelListActivity.this, "Returning to app, bailing on creation of new primary activity");
            finish();
            return;
        }

        // Legacy backups are migrated before the restore runs, and the theme is set before the
        // layout is inflated.
        Backup.migrateLegacyBackups();
        Restore.restore(this);
        RssManager.setTheme(getBaseContext());
        // Inflated once and kept in the field; onResume calls setContentView with this same view
        // on every resume.
        view = AndroidUtil.inflateLayout(this, view, R.layout.main_fragments);
        StatusBar.configureTranslucency(getWindow());

        // Only the first creation in a process starts the service; later recreations find the
        // static flag already true and skip this block.
        if (!initialized) {
            Storage.initialize(this);
            // Runs after the service has started: it refreshes channels if that preference is on,
            // sets initialized, and hands the rest of startup to the UI thread through mHandler.
            RssManager.ServiceStartedListener listener = new RssManager.ServiceStartedListener() {
                public void doAfterServiceStarts() {
                    if (RssManager.isRefreshChannelsAtStartup()) {
                        RssManager.refreshChannels(false, null);
                    }
                    initialized = true;
                    mHandler.post(mFinishProgress);
                }
            };

            try {
                LOG.i(ChannelListActivity.this, "Current version: " + AndroidUtil.getVersionNumber(getApplicationContext()));
                // The listener is registered before startService is called, so it is already in
                // place when the service reports that it has started.
                RssManager.setOnServiceStarted(listener);
                Intent intent = new Intent(getApplicationContext(), WelriFenService.class);
                intent.putExtra(WelriFenService.INTENT_STARTED_BY_HUMAN, true);// Indicates the service was started by human interaction
                getApplicationContext().startService(intent);
            } catch (Exception e) {
                LOG.e(ChannelListActivity.this, "Starting RssManager", e);
            }
        }
        LOG.i(this, "onCreate " + getInits());
    }

    private String getInits() {
        return "RssManager.isInitialized(): " + RssManager.isInitialized() + " - ChannelListActivity.initialized: " + initialized;
    }

    public void onTabChanged(Fragment fragment) {
        channelListActivityHeader.update(this, fragment, view, tabs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RssManager.getChannelFetcherThread().addObserver(channelListActivityHeader.getObserver());
        DownloadQueue.getInstance().getDownloadThread().getObservers().add(channelListActivityHeader.getObserver());
        Storage.getStorageDirectoryValidator().getObservers().add(channelListActivityHeader.getObserver());
        AudioPlaylistManager.getInstance().getPlaylistSwitchedObservers().add(channelListActivityHeader.getObserver());
        AudioPlaylistManager.getInstance().getPlaylistUpdatedObservers().add(channelListActivityHeader.getObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the service-start callback runs, nothing is wired; finishProgressInUI repeats
        // this call once the flag is true.
        if (initialized == false) {
            return;
        }
        ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        Themes.Misc.applyTheme(this);
        // The content view is set again on each resume, and everything below wires into it.
        setContentView(view);
        ChromeCastMediaPlayer.init(this);
        WelriFenApp.getInstance().setCurrentActivity(this);
        wireUp();

        if (rssUrlToAddOnStartup != null) {
            Channel channel = new Channel(rssUrlToAddOnStartup);
            RssManager.createChannel(channel, this, true, false);
            RssManager.refreshChannel(channel, false);
            rssUrlToAddOnStartup = null;
        }

        // Each of these activities' static cleanUp hooks is called every time this screen comes
        // back to the foreground.
        ChannelActivity.cleanUp();
        DownloadQueueActivity.cleanUp();
        ItemViewActivity.cleanUp();
        VideoViewActivity.cleanUp();
        CategoryListActivity.cleanUp();
        FileChooserActivity.cleanUp();
        ChannelValidateActivity.cleanUp();
        PreviewActivity.cleanUp();

        // Tabs must exist before the headset launcher or the remembered-tab logic can pick a page.
        tabs.initializeTabs(this, view, this.getSupportFragmentManager(), this);

        // When the headset launcher opens the connect screen, the remembered tab is not restored,
        // so it cannot replace that screen.
        boolean launched = HeadsetPlugLauncher.launchConnectScreen(tabs);
        if (!launched) {
            tabs.activateRememberedTab(this);
        }

        Themes.Adapters.Background.apply(tabs.getViewPager());

        //Handle return from external video player
        if (ExternalPlayerState.getInstance().isPlayingInExternalPlayer()) {
            ExternalPlayerState.getInstance().handleExternalPlayerReturn(this);
            VideoList.getInstance().notifyAdapter();
        }

        //Refresh the header for the current tab
        Fragment fragment = tabs.getTabAdapter().getItem(tabs.getViewPager().getCurrentItem());
        onTabChanged(fragment);

        Storage.getStorageDirectoryValidator().validate();

        MediaPlayerController.instance().getMediaSessionAdapter().setMediaSessionActive(RssManager.getContext());
        new MarshmallowPermissions().checkPermissionRequirement(this);
    }

    /**
     * Called from onResume and after configuration changes; attaches the player layout and
     * buttons, the drawer, the cast button and the header to the current root view.
     */
    private void wireUp() {
        MediaPlayerLayout.attachMediaPlayerLayout(this, view);
        MediaPlayerController.instance().wireUpMediaPlayerButtons(this, view, MediaPlayerActionButtonFactory.createDefaultActionButtons());
        navigationDrawer.configure(this, view);
        View viewHeaderBack = view.findViewById(R.id.LinearLayoutHeaderTop).findViewById(R.id.relativeLayoutAppIconBack);
        new ToolTipDisplayer()
                .showToolTip(this, view, viewHeaderBack, "Tooltips are here to help, but can be disabled in the User Interface section of the settings", "tooltip_here_to_help");
        ChromeCastMediaButtonHelper.wireUpMediaRouterButton(view);
        header.wireUp(view, this, "Feeds", "", new HeaderFeed.IBackAction() {
            public Icons.Icon getIcon() {
                return Icons.Icon.THREE_BARS;
            }

            public View.OnClickListener getOnClickListener() {
                return new View.OnClickListener() {
                    public void onClick(View view) {
                        // Uses the activity's root view rather than the clicked view, because the
                        // drawer layout is looked up in the root layout and the click parameter is
                        // only the header button.
                        toggleDrawerOpen(ChannelListActivity.this.view);
                    }

                    void toggleDrawerOpen(View view) {
                        DrawerLayout mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
                        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        } else { // isDrawerClosed
                            mDrawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }

                };
            }

        });
        HeaderFeed.setHeaderBackListener(view, this, R.id.LinearLayoutHeaderMultiSelect, new MultiSelectBackListener());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LOG.i(ChannelListActivity.class, "Screen was rotated, free memory: " + Runtime.getRuntime().freeMemory());
        // Without an initialized service the screen was never wired, so a rotation does nothing
        // here.
        if (!RssManager.isInitialized()) {
            LOG.e(ChannelListActivity.this, "Configuration changed but we are not initialized, skipping wireUp");
            return;
        }

        // With no view, the layout is inflated and shown without wireUp; the player, drawer and
        // header are wired on the next onResume.
        if (view == null) {
            String message = "Configuration changed but view is null, skipping wireUp";
            LOG.e(this, message);
            Flurry.onEvent("Issue 1030: " + message);
            view = AndroidUtil.inflateLayout(this, view, R.layout.main_fragments);
            StatusBar.configureTranslucency(getWindow());
            setContentView(view);
        } else {
            wireUp();
            // Reading the current tab fragment can throw when the tabs have not been set up yet;
            // the header update is then skipped.
            try {
                Fragment fragment = tabs.getTabAdapter().getItem(tabs.getViewPager().getCurrentItem());
                onTabChanged(fragment);
            } catch (NullPointerException npe) {
                // Tab fragments may be unavailable, skip the header update
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Header listeners are removed on pause; wireUp in the next onResume attaches them again.
        header.unWire();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look at every result; when it handles the request, none of the
        // cases below run.
        if (!(Billing.getInstance() != null && Billing.getInstance().handleActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case NavigationDrawer.REQUEST_SETTINGS:
                    // Update settings
                    if (RssManager.isInitialized()) {
                        RssManager.configureFromPreferences();
                    } else {
                        LOG.e(this, "RssManager not initialized, skipping configure");
                    }
                    break;
                case (ACTIVITY_RESULT_TRIAL_MIGRATION):
                    if (resultCode == RESULT_CANCELED) {
                        AndroidUtil.killMe();
                    }
                    break;
                default:
                    // Request codes not matched above go to the channel actions.
                    ChannelActions.doActivityResult(requestCode, resultCode);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the same observer instance that onStart added, so each registration is undone.
        RssManager.getChannelFetcherThread().removeObserver(channelListActivityHeader.getObserver());
        DownloadQueue.getInstance().getDownloadThread().getObservers().remove(channelListActivityHeader.getObserver());
        Storage.getStorageDirectoryValidator().getObservers().remove(channelListActivityHeader.getObserver());
        AudioPlaylistManager.getInstance().getPlaylistSwitchedObservers().remove(channelListActivityHeader.getObserver());
        AudioPlaylistManager.getInstance().getPlaylistUpdatedObservers().remove(channelListActivityHeader.getObserver());
    }

    public void onSelected(Channel channel, boolean humanTouch) {
        // A ChannelFragment is present only in a layout that shows the feed list and a channel
        // side by side.
        ChannelFragment channelFragment = ChannelFragmentManager.findChannelFragment(getSupportFragmentManager());

        if (channelFragment == null) {
            if (humanTouch) { // selectCurrentFeed is a phantom "touch" from the system and should not be used to launch a new activity
                ChannelActivity.setChannel(channel);
                Intent intent = new Intent(this, ChannelActivity.class);
                startActivity(intent);
            }
        } else {
            channelFragment.setMultiFragment(true);
            channelFragment.getView().requestFocus();
            channelFragment.setChannel(channel);
            // Remembers the selection so the feeds tab can reselect this channel when it resumes.
            ChannelListFragment channelListFragment = (ChannelListFragment) tabs.getTabAdapter().getItem(TabAdapter.TAB_FEEDS);
            channelListFragment.setSelectedChannel(channel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup menu, then the drawer gets the key, then cast volume
        // handling, and only then the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && PopupMenu.getInstance().isShowing()) {
            PopupMenu.getInstance().dismiss();
            return true;
        }

        if (NavigationDrawer.handleKeyDown(navigationDrawer, keyCode)) {
            return true;
        }

        if (ChromeCastMediaPlayer.onDispatchVolumeKeyEvent(event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Skipping super means no saved view or fragment state is restored; onResume rebuilds the
        // screen each time.
        LOG.w(this, "Ignoring onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOG.w(this, "Ignoring onSaveInstanceState");
    }

}
