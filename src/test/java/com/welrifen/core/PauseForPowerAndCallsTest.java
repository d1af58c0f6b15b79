/*
 * Uses the shared playback fixture and the player singleton to check two pause triggers. The first
 * is power being unplugged, for each enabled level. The second is the phone call state, driven
 * through the shadow telephony manager, including a headset pulled out during a call.
 */
package com.welrifen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.mediaplayer.PlaybackFixture;
import com.welrifen.mediaplayer.headset.HeadsetPlugBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PauseForPowerAndCallsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final MediaPlayerController player = MediaPlayerController.instance();

	@Test
	public void powerDetachPausesForEachEnabledLevel() throws Exception
	{
		PlaybackFixture.playTwoEpisodes();
		// Runs every enabled level from 0 to BOTH. For each level it plugs in AC (1) or USB (2),
		// then sends an unplugged (0) broadcast.
		for (int level = 0; level <= BatteryChangedBroadcastReceiver.BATTERY_PLUGGED_POWER_BOTH; level++)
			for (int power = 1; power <= 2; power++) // AC, USB
			{
				// Resumes first, so a pause from the previous round does not carry over.
				if (!player.isPlaying())
					player.playOrPauseCurrent();
				BatteryChangedBroadcastReceiver.setEnabledLevel(level);
				// Both broadcasts go to the same new instance, so the unplug follows a plugged
				// state that this instance has seen.
				BatteryChangedBroadcastReceiver receiver = new BatteryChangedBroadcastReceiver();
				receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, power));
				receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
				// Playback should pause when the level matches the power source or is 3. For
				// example, level 2 with AC keeps playing and level 2 with USB pauses, while level
				// 0 never pauses.
				assertEquals(level == power || level == 3, !player.isPlaying());
			}
	}

	@Test
	public void callPausesAndResumesUnlessTheHeadsetWasPulledOut() throws Exception
	{
		PlaybackFixture.playTwoEpisodes();
		new CallStateListener().registerCallStateListener(app);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Ringing pauses playback; going off-hook and then back to idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertFalse(player.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertTrue(player.isPlaying());

		// Headset plugged in (state 1). Pulling it out (state 0) during the call means returning
		// to idle leaves playback paused.
		headset(1);
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
		assertFalse(player.isPlaying());
		headset(0);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertFalse(player.isPlaying());
	}

	private void headset(int state)
	{
		new HeadsetPlugBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
	}
}
