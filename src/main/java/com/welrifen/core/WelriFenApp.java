/*
 * Process-wide singleton that tracks the current Activity. Each time the activity is set, it
 * notifies the registered observers with a BaseEvent that carries the activity as both source and
 * payload.
 */
package com.welrifen.core;

import android.app.Activity;

import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.observers.Observers;

public class WelriFenApp {

    public static final String WELRIFEN_LICENSES_URL = "http://www.vendor.example/OpenSourceLicenses";
    public static final String WELRIFEN_APP_HOST_URL = "http://apps.vendor.example";
    public static final String PREFS_NAME = "DOGG_CATCHER_PREFERENCES";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static WelriFenApp instance = new WelriFenApp();
    public static WelriFenApp getInstance() {
        return instance;
    }

    private Activity currentActivity;
    private Observers<BaseEvent<?>> currentActivityObservers = new Observers<BaseEvent<?>>("CurrentActivity");

    public void setCurrentActivity(Activity currentActivity) {

        this.currentActivity = currentActivity;
        // Observers are notified on every call, even when the new activity is null or is the same
        // as before.
        currentActivityObservers.notifyObservers(new BaseEvent<Activity>(currentActivity, currentActivity));
    }

    public void addCurrentActivityObserver(Observer observer) {
        currentActivityObservers.add(observer);
    }

}
