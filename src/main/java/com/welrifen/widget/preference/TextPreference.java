/*
 * A checkbox preference whose widget layout is replaced with R.layout.empty_layout in place of the
 * checkbox.
 */
package com.welrifen.widget.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.torvenex.android.applications.welrifen.v1_0.R;

public class TextPreference extends CheckBoxPreference {

	public TextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.empty_layout);
	}

}
