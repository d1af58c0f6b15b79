package com.welrifen.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of header action buttons, drawn into the container with the given id under the root.
 * updateViews draws the buttons again, e.g. after an event changed what they show.
 */
public abstract class ActionBar
{
	protected final View root;
	private final int containerId;
	private final List<ActionButton> buttons;

	protected ActionBar(View root, int containerId, List<ActionButton> buttons)
	{
		this.root = root;
		this.containerId = containerId;
		this.buttons = buttons == null ? new ArrayList<ActionButton>() : buttons;
		updateViews();
	}

	public void updateViews()
	{
		ViewGroup container = (ViewGroup) root.findViewById(containerId);
		if (container == null)
			return;
		container.removeAllViews();
		for (ActionButton button : buttons)
		{
			ImageButton view = new ImageButton(container.getContext());
			view.setImageResource(button.iconResId);
			view.setContentDescription(button.label);
			view.setBackgroundColor(0);
			view.setPadding(4, 0, 4, 0);
			view.setOnClickListener(button.onClickListener);
			container.addView(view);
		}
	}
}
