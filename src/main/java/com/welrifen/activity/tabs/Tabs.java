/*
 * Builds the tabbed pager once per Tabs object: it creates a TabAdapter, connects it to the
 * ViewPager and the sliding tab strip, and applies the theme. A page-change listener records the
 * selected position. Through a Handler, it reports the fragment to the caller only once scrolling
 * is idle, and it saves that index as an application preference. activateRememberedTab reads the
 * preference back to restore the page. initializeTabs must run first, or getViewPager returns
 * null.
 */
package com.welrifen.activity.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.welrifen.themes.Themes;
import com.welrifen.util.LOG;
import com.welrifen.util.LogEvent;
import com.welrifen.util.PreferenceUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class Tabs {

    static {
        LOG.i(Tabs.class, "Instantiating tabs");
    }

    private FragmentPagerAdapter tabAdapter;
    private ViewPager viewPager;
    private TabContentDisplayOrder tabContentDisplayOrder;
    private Activity context;

    /**
     * Preference key under which the last idle page index is stored as a string.
     */
    private static final String PREFERENCE_CURRENT_TAB_INDEX = "CURRENT_TAB_INDEX";

    public interface ITabChangedListener {
        void onTabChanged(Fragment fragment);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public FragmentPagerAdapter getTabAdapter() {
        return tabAdapter;
    }

    public void initializeTabs(
            final Activity activity,
            final View view,
            final FragmentManager fragmentManager,
            final ITabChangedListener tabChangedListener) {
        LogEvent le = new LogEvent(this, "initializeTabs");

        context = activity;

        // A second call on the same Tabs keeps the existing adapter and pager and skips all view
        // setup, although context is still replaced above.
        if (tabAdapter == null) {
            le.append("Creating new TabAdapter");
            tabAdapter = createTabAdapter(fragmentManager);

            viewPager = (ViewPager) view.findViewById(R.id.pager);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);

            viewPager.setAdapter(tabAdapter);
            le.finishDebug();

            tabContentDisplayOrder = new TabContentDisplayOrder(getTabAdapter());
            tabContentDisplayOrder.configureAdaptersDisplayOrder();



            PagerSlidingTabStrip pagerSlidingTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            pagerSlidingTabs.setViewPager(getViewPager());

            pagerSlidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                private int scrollState = ViewPager.SCROLL_STATE_IDLE;// scrollState variable to detect state change

                // Set in onPageSelected before each message is sent, so the handler never reads
                // the initial -1.
                private int lastPositionSelected = -1;

                // A selected page may still be settling, so the tab change is only reported
                // once scrolling has become idle.
                Handler h = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // While the pager is settling, the message is re-posted after 50 ms, with
                        // at most one pending at a time, until the state changes. If the state is
                        // dragging, the message is dropped and nothing is reported.
                        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                            // short sleep in case this fires while page is changing before the last position is set
                            if (!this.hasMessages(msg.what)) {
                                this.sendMessageDelayed(this.obtainMessage(), 50);
                            }

                        } else if (scrollState == ViewPager.SCROLL_STATE_IDLE) {

                            LOG.i(Tabs.class, "Scroll became idle on page index: " + lastPositionSelected);
                            // Example: selecting page 2 and then settling to idle reports the
                            // video fragment and saves "2".
                            Fragment fragment = getTabAdapter().getItem(lastPositionSelected);
                            tabChangedListener.onTabChanged(fragment);

                            Tabs.this.rememberCurrentTab(Tabs.this.context, lastPositionSelected);

                        }
                    }
                };

                // Each selection overwrites the position and posts a message, and the handler
                // reads the latest position when it runs.
                public void onPageSelected(int position) {
                    lastPositionSelected = position;
                    h.sendEmptyMessage(0);
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                    // Only the state is stored here; the handler checks it when a message arrives
                    // and is not triggered from this method.
                    this.scrollState = state;
                }

            });
            Themes.Tabs.apply(pagerSlidingTabs);
        } else {
            le.finish("Reusing existing TabAdapter");
        }
    }


    public TabContentDisplayOrder getTabContentDisplayOrder() {
        return tabContentDisplayOrder;
    }

    public void activateRememberedTab(final Context context) {
        // Defaults to page 0 when nothing is saved; a stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        int currentTabIndex = Integer.parseInt(PreferenceUtil.getApplicationPreference(context, PREFERENCE_CURRENT_TAB_INDEX, "0"));
        getViewPager().setCurrentItem(currentTabIndex);
    }

    private void rememberCurrentTab(final Context context, int currentPageIndex) {
        PreferenceUtil.saveApplicationPreference(context, PREFERENCE_CURRENT_TAB_INDEX, String.valueOf(currentPageIndex));
    }

    /**
     * Public and non-final, so a subclass can override it to supply a different adapter.
     */
    public FragmentPagerAdapter createTabAdapter(FragmentManager fragmentManager) {
        return new TabAdapter(fragmentManager);
    }

    public static String[] getTabTitles() {
        // The order must follow the TAB_ constants in TabAdapter, and a new array is built on each
        // call.
        return new String[] {"FEEDS", "AUDIO", "VIDEO", "NEWS" };
    }

}
