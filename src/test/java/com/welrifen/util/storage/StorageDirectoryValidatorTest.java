/*
 * Checks the storage validator on the default directory, on a directory that cannot be created,
 * and after both repair steps. Results arrive through an observer that stores the event payload in
 * result: true for a usable directory and false otherwise. validate returns that payload once the
 * main looper has run. The validator instance comes from Storage, so the test removes its observer
 * at the end.
 */
package com.welrifen.util.storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.welrifen.core.CoreTestSupport;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.observers.Observer;
import com.welrifen.util.PreferenceUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StorageDirectoryValidatorTest
{
	private final StorageDirectoryValidator validator = Storage.getStorageDirectoryValidator();
	private Object result;

	/**
	 * Runs validation, then advances the main looper one second so the payload posted there has
	 * reached the observer before result is read.
	 */
	private Object validate()
	{
		validator.validate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return result;
	}

	@Test
	public void validatesGoodDirectoryAndRepairsBadOnes() throws Exception
	{
		CoreTestSupport.fresh();
		Application app = RuntimeEnvironment.getApplication();
		RssManager.start(app, app, true);
		Observer observer = e -> result = e.getPayload();
		validator.getObservers().add(observer);
		assertEquals(true, validate());
		// A passing check leaves this write-test file in the default directory.
		assertTrue(new File(app.getExternalFilesDir(null), "WelriFen/WriteTest.txt").isFile());

		// A file stands where the chosen directories would have to be made
		File blocker = new File(app.getFilesDir(), "blocker");
		FileUtils.writeStringToFile(blocker, "x", "UTF-8");
		// blocker is a file, so blocker/dir cannot be created as a directory.
		String bad = new File(blocker, "dir").getPath();
		PreferenceUtil.saveApplicationPreference(app, "storage_directory_key", bad);
		// Storage is reset and initialized again so it reads the new storage preference.
		Storage.resetInitialized();
		Storage.initialize(app);
		Channel channel = RssManager.getChannelListAdapter().getChannels().get(0);
		channel.setUrl("http://127.0.0.1:1/feed");
		// With the channel's own enclosure directory also under blocker, the next validate returns
		// false and lists exactly this channel.
		channel.getImage().setCustomEnclosureDirectory(bad);
		RssManager.updateChannel(channel, false);
		assertEquals(false, validate());
		ArrayList<Channel> invalid = validator.getInvalidChannels();
		assertEquals(Collections.singletonList(channel), invalid);

		validator.repairChannelWithInvalidEnclosureDirectories(invalid);
		assertTrue(validator.getInvalidChannels().isEmpty());
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// The repair finishes the activity and kills the process, which ShadowProcess records
		// rather than carrying out; clearing that record below keeps it out of later checks.
		validator.repairStorageDirectory(activity);
		assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
		// After the restart the cleared choice gives the default directory again
		Storage.resetInitialized();
		Storage.initialize(app);
		assertEquals(true, validate());
		validator.getObservers().remove(observer);
	}
}
