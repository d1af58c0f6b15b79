package com.welrifen.core.item;

/**
 * The action icon at the start of an episode row. ItemRowPopulator makes one per row and hands it
 * to postProcessItemAction, where a populator may change it, before the row shows it.
 */
public class ItemAction
{
	private int imageResourceId;

	public ItemAction(int imageResourceId)
	{
		this.imageResourceId = imageResourceId;
	}

	public int getImageResourceId()
	{
		return imageResourceId;
	}

	public void setImageResourceId(int imageResourceId)
	{
		this.imageResourceId = imageResourceId;
	}
}
