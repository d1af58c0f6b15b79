package com.welrifen.core.item;

import android.app.Activity;

import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.feed.Channel;
import com.welrifen.util.StringUtil;

import java.io.File;

/**
 * One episode of a channel as read from its feed. Text fields are never null; an unset field is "".
 */
public class Item
{
	public enum ItemTypes
	{
		NEWS, AUDIO, VIDEO
	}

	public enum ConsumedStates
	{
		NEW, IN_PROGRESS, DONE
	}

	private Channel channel;
	private String title = "";
	private String link = "";
	private String description = "";
	private String source = "";
	private String duration = "";
	private String pubDate = "";
	private String guid = "";
	private String enclosureUrl = "";
	private String length = "";
	private String mimeType = "";
	private ConsumedStates consumedState = ConsumedStates.NEW;
	private boolean forceDownload;

	public Channel getChannel()
	{
		return channel;
	}

	public void setChannel(Channel channel)
	{
		this.channel = channel;
	}

	/**
	 * The title, or when it is blank the enclosure's file name, or "Untitled" when there is neither.
	 */
	public String getTitleForDisplay()
	{
		if (title.trim().length() > 0)
			return title.trim();
		String path = enclosureUrl.replaceFirst("[?#].*$", "");
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() > 0 ? name : "Untitled";
	}

	/** Audio or video from the enclosure's MIME type; anything else is news. */
	public ItemTypes getItemType()
	{
		String type = mimeType.trim().toLowerCase();
		if (type.startsWith("audio/"))
			return ItemTypes.AUDIO;
		if (type.startsWith("video/"))
			return ItemTypes.VIDEO;
		return ItemTypes.NEWS;
	}

	public ConsumedStates getConsumedState()
	{
		return consumedState;
	}

	public void setConsumedState(ConsumedStates consumedState)
	{
		this.consumedState = consumedState;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = StringUtil.killNull(title);
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = StringUtil.killNull(link);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = StringUtil.killNull(description);
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = StringUtil.killNull(source);
	}

	public String getDuration()
	{
		return duration;
	}

	public void setDuration(String duration)
	{
		this.duration = StringUtil.killNull(duration);
	}

	public String getPubDate()
	{
		return pubDate;
	}

	public void setPubDate(String pubDate)
	{
		this.pubDate = StringUtil.killNull(pubDate);
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = StringUtil.killNull(guid);
	}

	public String getEnclosureUrl()
	{
		return enclosureUrl;
	}

	public void setEnclosureUrl(String enclosureUrl)
	{
		this.enclosureUrl = StringUtil.killNull(enclosureUrl);
	}

	/** The enclosure size in bytes as the feed states it. */
	public String getLength()
	{
		return length;
	}

	public void setLength(String length)
	{
		this.length = StringUtil.killNull(length);
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = StringUtil.killNull(mimeType);
	}

	/**
	 * Where the enclosure is kept: the channel's enclosure directory, under the URL's file name
	 * prefixed with a hash of the whole URL (feeds often reuse one name for every episode).
	 */
	public File getEnclosureFile()
	{
		String path = enclosureUrl.replaceFirst("[?#].*$", "");
		String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return new File(channel.getImage().getEnclosureDirectory(),
				Integer.toHexString(enclosureUrl.hashCode()) + (name.length() > 0 ? "-" + name : ""));
	}

	/** Whether the enclosure file is there and not empty. */
	public boolean isDownloaded()
	{
		File file = getEnclosureFile();
		return file.isFile() && file.length() > 0;
	}

	/** Whether the user asked for this enclosure to be downloaded, beyond the channel's automatic downloads. */
	public boolean isForceDownload()
	{
		return forceDownload;
	}

	/** Marks the enclosure for download at the user's request and wakes the download thread. */
	public void enableForceDownload(Activity activity)
	{
		forceDownload = true;
		DownloadQueue.getInstance().getDownloadThread().start();
	}

	/** Drops the user's request, as after a failed download. */
	public void disableForceDownload()
	{
		forceDownload = false;
	}
}
