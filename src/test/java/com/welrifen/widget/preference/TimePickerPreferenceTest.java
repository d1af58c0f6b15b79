/*
 * Drives the feed update time dialog from the settings screen, stepping the hour with its buttons
 * and reading back what is saved under feed_update_time. open shows the dialog, and click presses
 * one of its buttons and returns the displayed hour and AM/PM text. close presses a dialog button
 * and returns the stored string.
 */
package com.welrifen.widget.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;
import com.welrifen.activity.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePickerPreferenceTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private AlertDialog dialog;

	/** Taps "Feed update time" on the settings screen, as a user would. */
	private String open()
	{
		ListView list = Robolectric.buildActivity(SettingsActivity.class).setup().get().getListView();
		// Runs pending main-looper work so the list holds its preference rows before the first row
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(null, 0, 0);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return click(0);
	}

	private String click(int buttonId)
	{
		// An id of 0 presses nothing, so open reads the dialog's initial text through click(0).
		if (buttonId != 0)
			dialog.findViewById(buttonId).performClick();
		return ((TextView) dialog.findViewById(R.id.EditTextFeedUpdateHours)).getText() + " "
				+ ((TextView) dialog.findViewById(R.id.ButtonAMPM)).getText();
	}

	private String close(int button)
	{
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The result is null when nothing has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("feed_update_time", null);
	}

	@Test
	public void settingsDialogWrapsTheHourAndSavesItAsHourColonZero()
	{
		assertEquals("12 AM", open()); // nothing stored
		// Decreasing from 12 AM gives 11 PM, because whenever the hour passes between 11 and 12
		// the AM/PM label flips too, as with 11 AM to 12 PM two lines down.
		assertEquals("11 PM", click(R.id.ButtonDecreaseTime));
		assertEquals("11 AM", click(R.id.ButtonAMPM));
		assertEquals("12 PM", click(R.id.ButtonIncreaseTime));
		// 12 PM is saved in 24-hour form as 12:00.
		assertEquals("12:00", close(AlertDialog.BUTTON_POSITIVE));
		assertEquals("12 PM", open());
		assertEquals("11 AM", click(R.id.ButtonDecreaseTime));
		// Cancel keeps the stored 12:00 even though the dialog showed 11 AM.
		assertEquals("12:00", close(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("12 PM", open());
		assertEquals("12 AM", click(R.id.ButtonAMPM));
		assertEquals("11 PM", click(R.id.ButtonDecreaseTime));
		assertEquals("12 AM", click(R.id.ButtonIncreaseTime));
		// 12 AM is saved as hour 0, with no leading zero.
		assertEquals("0:00", close(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void textPreferenceShowsNoCheckbox()
	{
		// With a null view to reuse, getView builds a new row for the given parent.
		View view = new TextPreference(context, null).getView(null, new FrameLayout(context));
		assertNull(view.findViewById(android.R.id.checkbox));
	}
}
