package com.welrifen.activity.tabs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.welrifen.header.ActionButton;

import java.util.List;

/** What the main screen's header shows for one tab. */
public interface IHeaderInfo
{
	/** The action bar's buttons; null for none. */
	List<ActionButton> getActionButtons(Activity activity, Tabs tabs);

	/** The header action button's click listener (it may set the button's image); null hides it. */
	View.OnClickListener getOnClickListener(Activity activity, ImageButton button);

	String getPrimaryHeaderText();

	String getStatusText();
}
