package com.welrifen.mediaplayer.layout;

import android.view.View;
import android.widget.Toast;

import com.welrifen.activity.sleeptimer.SleepTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra buttons shown on the media player strip.
 */
public class MediaPlayerActionButtonFactory
{
	public static class ActionButton
	{
		public final String label;
		public final View.OnClickListener onClickListener;

		public ActionButton(String label, View.OnClickListener onClickListener)
		{
			this.label = label;
			this.onClickListener = onClickListener;
		}
	}

	/** A sleep timer button: a press sets the timer for SleepTimer.DEFAULT_MINUTES, or cancels a set one. */
	public static List<ActionButton> createDefaultActionButtons()
	{
		List<ActionButton> buttons = new ArrayList<ActionButton>();
		buttons.add(new ActionButton("Sleep", v -> {
			String message;
			if (SleepTimer.getCurrentAlarmCalendar() == null)
			{
				SleepTimer.set(SleepTimer.DEFAULT_MINUTES);
				message = "Sleep timer: pausing in " + SleepTimer.DEFAULT_MINUTES + " minutes";
			}
			else
			{
				SleepTimer.cancel();
				message = "Sleep timer off";
			}
			Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT).show();
		}));
		return buttons;
	}
}
