package com.welrifen.widget.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimePickerPreferenceTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private View dialog;

	private String click(int buttonId)
	{
		dialog.findViewById(buttonId).performClick();
		return ((TextView) dialog.findViewById(R.id.EditTextFeedUpdateHours)).getText() + " "
				+ ((TextView) dialog.findViewById(R.id.ButtonAMPM)).getText();
	}

	@Test
	public void buttonsWrapTheHourAndSaveItAsHourColonZero()
	{
		TimePickerPreference pref = new TimePickerPreference(context, null);
		pref.setText("23:00");
		dialog = pref.onCreateDialogView();
		assertEquals("12 AM", click(R.id.ButtonIncreaseTime));
		pref.onDialogClosed(true);
		assertEquals("0:00", pref.getText());
		assertEquals("11 PM", click(R.id.ButtonDecreaseTime));
		assertEquals("11 AM", click(R.id.ButtonAMPM));
		assertEquals("12 PM", click(R.id.ButtonIncreaseTime));
		pref.onDialogClosed(true);
		assertEquals("12:00", pref.getText());
		assertEquals("12 AM", click(R.id.ButtonAMPM));
		pref.onDialogClosed(false);
		assertEquals("12:00", pref.getText());
	}

	@Test
	public void textPreferenceShowsNoCheckbox()
	{
		View view = new TextPreference(context, null).getView(null, new FrameLayout(context));
		assertNull(view.findViewById(android.R.id.checkbox));
	}
}
