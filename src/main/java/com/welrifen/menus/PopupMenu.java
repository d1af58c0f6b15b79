package com.welrifen.menus;

/**
 * Keeps the popup menu shown now, so that back can close it first.
 */
public class PopupMenu
{
	private static final PopupMenu instance = new PopupMenu();
	private android.widget.PopupMenu shown;

	public static PopupMenu getInstance()
	{
		return instance;
	}

	/** Shows the menu and keeps it as the current one until it is dismissed. */
	public void show(final android.widget.PopupMenu menu)
	{
		dismiss();
		shown = menu;
		menu.setOnDismissListener(new android.widget.PopupMenu.OnDismissListener()
		{
			@Override
			public void onDismiss(android.widget.PopupMenu dismissed)
			{
				if (shown == dismissed)
					shown = null;
			}
		});
		menu.show();
	}

	public boolean isShowing()
	{
		return shown != null;
	}

	public void dismiss()
	{
		if (shown != null)
		{
			android.widget.PopupMenu menu = shown;
			shown = null;
			menu.dismiss();
		}
	}
}
