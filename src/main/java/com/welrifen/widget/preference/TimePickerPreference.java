/*
 * A dialog preference that lets the user pick a whole hour of the day and saves it as text such as
 * "7:00". The dialog view loads the stored hour, the plus, minus and AM/PM buttons change it, and
 * updateDisplay shows it in 12-hour form. Closing the dialog with a positive result saves the hour
 * and passes it to the change listener.
 */
package com.welrifen.widget.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrifen.util.AndroidUtil;
import com.welrifen.util.LOG;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class TimePickerPreference extends DialogPreference {
 
	private static final String AM = "AM";
	private static final String PM = "PM";
	
	private EditText editTextHours = null;
	private Button buttonAMPM = null;
	
	/**
	 * Hour in 24-hour form, kept within 0..23 by the button handlers; for example, 23 plus one
	 * wraps to 0.
	 */
	private int hours = 0;

	public TimePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(true);
	}
 
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Minutes are always stored as 00, since only the hour can be chosen.
			persistString(String.valueOf(hours) + ":00");
			super.callChangeListener(getPersistedString(null));
		}
		
		LOG.i(this, "Saved feed update time: " + getPersistedString(null));
	}

	private void updateDisplay() {
		// Midnight (0) shows as 12 AM, 1 to 11 show as AM, noon (12) shows as 12 PM, and 13 to 23
		// drop 12, so 15 shows as 3 PM.
		if (hours == 0) {
			buttonAMPM.setText(AM);
			editTextHours.setText("" + 12);
		} else if (hours <= 11) { 
			editTextHours.setText("" + hours);
            buttonAMPM.setText(AM);
		} else if (hours == 12) { 
            editTextHours.setText("" + hours);
	        buttonAMPM.setText(PM);
        } else {
            editTextHours.setText("" + (hours - 12));
            buttonAMPM.setText(PM);
        }
	}

	@Override
	protected View onCreateDialogView() {
		View view = AndroidUtil.inflateLayout(getContext(), null, R.layout.preference_feed_update_time);
		
		Button buttonIncreaseTime = (Button) view.findViewById(R.id.ButtonIncreaseTime);
		buttonIncreaseTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hours++;
				if (hours >= 24)
					hours = hours - 24;
				
				updateDisplay();
			}
		});

		Button buttonDecreaseTime = (Button) view.findViewById(R.id.ButtonDecreaseTime);
		buttonDecreaseTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				--hours;
				if (hours < 0)
					hours = hours + 24;

				updateDisplay();
			}
		});
		
		buttonAMPM = (Button) view.findViewById(R.id.ButtonAMPM);
	    buttonAMPM.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Moves 12 hours to switch the half of the day, so 5 becomes 17 and 17 becomes 5,
				// staying within 0..23.
				if (hours <= 11)
					hours+=12;
				else
					hours-=12;
				
				updateDisplay();
			}
		});
	 
	    editTextHours = (EditText) view.findViewById(R.id.EditTextFeedUpdateHours);

	    String feedUpdateTime = getPersistedString("0:00");
		LOG.i(this, "Read feed update time: " + feedUpdateTime);
		// The stored text starts with the hour before the colon, e.g. "7:00" gives 7; nothing stored gives 0.
		hours = Integer.parseInt(feedUpdateTime.split(":")[0]);

	    // Runs only after editTextHours and buttonAMPM are found, because updateDisplay writes to
	    // both.
	    updateDisplay();
	    
	    return view;
	}
}
