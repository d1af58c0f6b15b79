/*
 * Checks that init starts a single agent session per process, and that events are logged only
 * while tracking is enabled. Progress is counted through log entries under the agent's tag. It
 * also checks that setEnabled persists its choice in the default shared preferences.
 */
package com.welrifen.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryTest
{
	private static int agentLogs()
	{
		return ShadowLog.getLogsForTag("FlurryAgent").size();
	}

	@Test
	public void initOnceAndEventsOnlyWhileEnabled() throws Exception
	{
		// Flurry's flags are per process; earlier tests in this JVM may have started the service.
		for (String flag : new String[] { "initialized", "enabled" })
		{
			// Reflection resets the private static flags to false, so earlier tests in the same
			// JVM cannot leave init skipped or tracking on.
			java.lang.reflect.Field f = Flurry.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.setBoolean(null, false);
		}
		Context c = RuntimeEnvironment.getApplication();
		Flurry.init(c);
		// A second init must not log again; the count below stays at 1.
		Flurry.init(c);
		assertEquals("PLACEHOLDER_NOT_A_KEY", Flurry.getApiKey());
		assertEquals("one session per process", 1, agentLogs());

		// With tracking off after the reset, this event adds no log entry.
		Flurry.onEvent(Flurry.EVENT_FEED_UPDATE);
		assertEquals(1, agentLogs());
		Flurry.setEnabled(c, true);
		Flurry.onEvent(Flurry.EVENT_FEED_UPDATE);
		assertEquals(2, agentLogs());
		// Each read uses the opposite default, so the assertion can only pass if setEnabled
		// actually wrote the key.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(c).getBoolean("preference_flurry_tracking", false));

		Flurry.setEnabled(c, false);
		Flurry.onEvent(Flurry.EVENT_FEED_UPDATE);
		assertEquals(2, agentLogs());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(c).getBoolean("preference_flurry_tracking", true));
	}
}
