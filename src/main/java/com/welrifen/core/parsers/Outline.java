/*
 * A tree node for a feed directory: four text fields, all null until set, plus child nodes that
 * callers add through the list getChildren returns.
 */
package com.welrifen.core.parsers;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a feed directory: a group or a feed, with its children.
 */
public class Outline
{
	private String title;
	private String link;
	private String imageUrl;
	private String description;
	/**
	 * Created with the node and never replaced, so it is never null; getChildren hands out this
	 * same list, not a copy.
	 */
	private final List<Outline> children = new ArrayList<Outline>();

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public List<Outline> getChildren()
	{
		return children;
	}
}
