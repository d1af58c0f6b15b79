package com.welrifen.header;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One button of a header action bar: its icon, its label (shown as the button's description) and
 * what a tap does.
 */
public class ActionButton
{
	public final View.OnClickListener onClickListener;
	public final int iconResId;
	public final String label;

	public ActionButton(View.OnClickListener onClickListener, int iconResId, String label)
	{
		this.onClickListener = onClickListener;
		this.iconResId = iconResId;
		this.label = label;
	}

	public static List<ActionButton> createList(ActionButton... buttons)
	{
		return new ArrayList<ActionButton>(Arrays.asList(buttons));
	}
}
