/*
 * Checks that the app's storage directory and each channel's custom enclosure directory can be
 * written to, and reports the combined result to StorageEvent observers. Each check writes an
 * empty WriteTest.txt file, and an IOException marks that directory as invalid. notifyObservers
 * recomputes the shared valid flag before notifying, so isValid reflects the last notification.
 * That happens after validate's delay, after a channel repair, after the hide-warning preference
 * changes and after test setup. Repairs either clear the saved storage directory and restart the
 * app, or reset the failing channels to their default enclosure directory and queue them for sync.
 */
package com.welrifen.util.storage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrifen.core.Flurry;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.observers.Observers;
import com.welrifen.sync.FeedSynchronizer;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.LOG;
import com.welrifen.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class StorageDirectoryValidator {

	/**
	 * Starts true, so isValid reports valid until the first notifyObservers recomputes it.
	 */
	private boolean valid = true;
	
	private Observers<StorageEvent> observers = new Observers<StorageEvent>("StorageDirectoryValidator");
	
	public boolean isValid() {
		return valid;
	}
	
	public Observers<StorageEvent> getObservers() {
		return observers;
	}
	
	//-----------------------------------------------------------------------------------------------------------
	
	public void validate() {
		// Validation runs on the main thread after a short delay
		new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {				
				// The message's what value is ignored; each delivered message triggers one
				// recompute and notification.
				notifyObservers();
            }
		}.sendEmptyMessageDelayed(0, 500);
	}
	
	public void repairStorageDirectory(Activity activity) {
		PreferenceUtil.saveApplicationPreference(activity, Storage.PREFERENCE_STORAGE_DIRECTORY, "");
		AndroidUtil.restartMe(activity);
	}
	
	public void repairChannelWithInvalidEnclosureDirectories(ArrayList<Channel> invalidChannels) {
		for (Channel channel: invalidChannels) {
			// An empty custom directory resets the channel's enclosure directory; the channel is
			// then saved, refreshed and queued as a pending feed change.
			channel.getImage().setCustomEnclosureDirectory("");
			RssManager.updateChannel(channel, false);
			RssManager.refreshChannel(channel, true);
			FeedSynchronizer.getInstance().addPendingFeedChange(channel, false);
		}
		// One notification comes after the loop, so observers see all repairs at once; an empty
		// list still notifies.
		notifyObservers();
	}
	
	public boolean isStorageDirectoryValid() {
	
		boolean result = true;
		
		String storageDirectory = Storage.getWelriFenDirectory();
		
	    try {
	    	FileUtils.writeByteArrayToFile(new File(storageDirectory + File.separator + "WriteTest.txt"), "".getBytes());
	    } catch (IOException ioe) {
	    	// Only permission-denied failures are sent to Flurry, but every IOException is logged
	    	// with both directory paths and makes the result false.
	    	if (ioe.toString().contains("EACCES"))
	    		Flurry.onEvent(Flurry.EVENT_STORAGE_DIRECTORY_EACCES);
	    	LOG.e(StorageDirectoryValidator.class, "StorageDirectory validation failed: " + ioe.toString());	// e.g. java.io.IOException: open failed: EACCES (Permission denied)
	    	LOG.e(StorageDirectoryValidator.class, "StorageDirectory: " + Storage.getStorageDirectory());
	    	LOG.e(StorageDirectoryValidator.class, "WelriFenStorageDirectory: " + Storage.getWelriFenDirectory());
	    	result = false;
	    } 
	    
	    return result;
	}
	
	public ArrayList<Channel> getInvalidChannels() {
		
		ArrayList<Channel> invalidChannels = new ArrayList<Channel>();
		
		for (Channel channel: RssManager.getChannelListAdapter().getChannels()) {
			// Channels on the default enclosure directory are skipped; only custom directories are
			// probed here.
			if (!channel.getImage().isUsingDefaultEnclosureDirectory()) {
				String storageDirectory = channel.getImage().getEnclosureDirectory();
				File file = new File(storageDirectory + File.separator + "WriteTest.txt");
			    try {
			    	FileUtils.writeByteArrayToFile(file, "".getBytes());
			    } catch (IOException ioe) {
			    	invalidChannels.add(channel);
			    } finally {
			    	// The probe file is deleted whether or not the write succeeded.
			    	FileUtils.deleteQuietly(file);
			    }
			}
		}
		
		return invalidChannels;
	}
	
	//-----------------------------------------------------------------------------------------------------------
	
	private void notifyObservers() {
		// valid is set before observers run, so a listener that calls isValid already gets the new
		// result.
		valid = isEverythingValid();
		observers.notifyObservers(new StorageEvent());
	}
	
	private boolean isEverythingValid() {
		// Short-circuits: when the storage directory fails, the channel directories are not
		// probed.
		return (isStorageDirectoryValid() && (getInvalidChannels().size() == 0));
	}
	
	// ------------------------------------------------------
	// TEST
	// ------------------------------------------------------

	public void prepareForTest(Context context) {

		// Saves an unwritable directory name and gives the first two channels a bogus custom
		// directory, then re-initializes Storage so the bad path is used; it assumes at least two
		// channels exist.
		PreferenceUtil.saveApplicationPreference(context, Storage.PREFERENCE_STORAGE_DIRECTORY, "invalid storage dir");
		setHideWarning(context, false);
		for (int i = 0; i < 2; i++) {
			Channel channel = RssManager.getChannelListAdapter().getChannels().get(i);
			channel.getImage().setCustomEnclosureDirectory("adfasfs");
			RssManager.updateChannel(channel, false);
		}
		
		Storage.resetInitialized();
		Storage.initialize(context);
		
		notifyObservers();
	}

	// ------------------------------------------------------
	// HIDE
	// ------------------------------------------------------
	
	private static final String PREFERENCE_STORAGE_VALIDATOR_HIDE_WARNING = "preference_storage_validator_hide_warning";
	
	void setHideWarning(Context context, boolean hide) {
		PreferenceUtil.saveApplicationPreference(context, PREFERENCE_STORAGE_VALIDATOR_HIDE_WARNING, hide);
		// Notifies again so observers can react to the changed hide flag.
		notifyObservers();
	}
	
	boolean isHideWarning(Context context) {
		// Defaults to false, so the warning shows until it is hidden.
		return PreferenceUtil.getApplicationPreference(context, PREFERENCE_STORAGE_VALIDATOR_HIDE_WARNING, false);
	}
}
