/*
 * Connects the app's event sources to their listeners in one call: playback state and current-item
 * changes, headset plug, unplug and button events, channel moves, playlist updates, episode
 * downloads, and channel fetches for the news list. The only state it holds is one shared headset
 * observer. Each call to registerObservers creates new observer objects for the play-state and
 * channel-move sources.
 */
package com.welrifen.core;

import com.welrifen.activity.eventlog.EventLoggingHeadsetObserver;
import com.welrifen.activity.inbox.AudioList;
import com.welrifen.activity.inbox.NewsList;
import com.welrifen.activity.inbox.VideoList;
import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.activity.playlist.video.VideoPlaylistManager;
import com.welrifen.activity.podcast.ChannelMover;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.tracking.PlaybackTracker;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.mediaplayer.headset.HeadsetButtonEventHandler;
import com.welrifen.mediaplayer.headset.HeadsetPlugBroadcastReceiver;
import com.welrifen.mediaplayer.headset.HeadsetUnplugBroadcastReceiver;
import com.welrifen.mediaplayer.layout.MediaPlayerLayout;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.sync.AudioPausingObserver;

public class WelriFenObservers {


    private static final WelriFenObservers welriFenObservers = new WelriFenObservers();

    public static WelriFenObservers getInstance() {
        return welriFenObservers;
    }

    /**
     * One instance is shared by the three headset sources, so every headset event reaches the same
     * observer object.
     */
    Observer headsetObserver = new EventLoggingHeadsetObserver();

    public void registerObservers() {
        MediaPlayerController.instance().getPlayStateObservers().add(new AudioPausingObserver());

        MediaPlayerController.instance().getCurrentItemObservers()
                .add(MediaPlayerLayout.getNowPlayingCurrentItemObserver());

        // Tracking attaches to the same play-state observers that the pausing observer was added
        // to just above.
        PlaybackTracker.registerObserver(MediaPlayerController.instance().getPlayStateObservers());

        HeadsetPlugBroadcastReceiver.getObservers().add(headsetObserver);
        HeadsetButtonEventHandler.getObservers().add(headsetObserver);
        HeadsetUnplugBroadcastReceiver.getObservers().add(headsetObserver);

        // Any channel move event, whatever its payload, triggers an audio playlist update.
        ChannelMover.getInstance().getObservers().add(new Observer() {

            @Override
            public void update(BaseEvent<?> event) {
                AudioPlaylistManager.getInstance().updatePlaylist();
            }

        });

        // Setup Audio List
        AudioPlaylistManager.getInstance().getPlaylistUpdatedObservers()
                .add(AudioList.getInstance().getUpdateObserver());
        // The one download thread feeds both the audio and video lists, and each list adds its own
        // episode observer.
        DownloadQueue.getInstance().getDownloadThread().getObservers()
                .add(AudioList.getInstance().getEpisodeDownloadObserver());

        // Setup Video List
        VideoPlaylistManager.getInstance().getPlaylistUpdateObservers().add(VideoList.getInstance().getUpdateObserver());
        // Mirrors the audio setup above, so a finished download notifies the video list as well.
        DownloadQueue.getInstance().getDownloadThread().getObservers()
                .add(VideoList.getInstance().getEpisodeDownloadObserver());

        // Setup News List
        RssManager.getChannelFetcherThread().addObserver(NewsList.getInstance().getChannelUpdateObserver());

    }

}
