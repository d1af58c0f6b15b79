/*
 * Supplies the four pager pages, mapping positions 0 to 3 to the feeds, audio, video and news
 * fragments. Each fragment is created once in the constructor. The same instance is returned on
 * every getItem call for its position, so the pager never receives a fresh instance from this
 * adapter. Titles come from Tabs.getTabTitles at the same index.
 */
package com.welrifen.activity.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welrifen.activity.inbox.AudioFragment;
import com.welrifen.activity.inbox.NewsFragment;
import com.welrifen.activity.inbox.VideoFragment;
import com.welrifen.activity.podcast.ChannelListFragment;
import com.welrifen.util.LOG;

public class TabAdapter extends FragmentPagerAdapter {

    /**
     * Must match the number of cases in getItem and the length of the title array in
     * Tabs.getTabTitles.
     */
    public static final int NUM_ITEMS = 4;

    public static final int TAB_FEEDS = 0;
    public static final int TAB_AUDIO = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_NEWS = 3;

    private ChannelListFragment channelListFragment;
    private AudioFragment audioFragment;
    private VideoFragment videoFragment;
    private NewsFragment newsFragment;

    static {
        LOG.i(TabAdapter.class, "Instantiating tab adapter");
    }

    public TabAdapter(FragmentManager fm) {
        super(fm);

        channelListFragment = new ChannelListFragment();
        audioFragment = new AudioFragment();
        videoFragment = new VideoFragment();
        newsFragment = new NewsFragment();
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position) {
            case TAB_FEEDS:
                fragment = channelListFragment;
                break;
            case TAB_AUDIO:
                fragment = audioFragment;
                break;
            case TAB_VIDEO:
                fragment = videoFragment;
                break;
            case TAB_NEWS:
                fragment = newsFragment;
                break;
            default:
                // Positions outside 0..3 are rejected here instead of returning null.
                throw new RuntimeException("Fragment does not exist: " + position);
        }

        return fragment;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the title array directly, so a position past 3 throws
        // ArrayIndexOutOfBoundsException.
        return Tabs.getTabTitles()[position];
    }

}
