package com.welrifen.core.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.format.DateUtils;

import com.welrifen.core.item.Item;
import com.welrifen.core.updater.ItemAddedPostProcessor;
import com.welrifen.observers.Observers;
import com.welrifen.util.StringUtil;
import com.welrifen.util.storage.Storage;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A subscribed or previewed feed: what its RSS says, its items, and the user's settings for it.
 * Text fields are never null; an unset field is "".
 */
public class Channel
{
	public enum DiagnosisState
	{
		OK, FAILED
	}

	public static final int DEFAULT_MAX_ITEMS_TO_FETCH = 10;
	public static final int DEFAULT_MAX_ENCLOSURES_TO_DOWNLOAD = 1;

	private long id = -1;
	private String url;
	private String title = "";
	private String nickname = "";
	private String link = "";
	private String description = "";
	private String pubDate = "";
	private int maxItemsToFetch = DEFAULT_MAX_ITEMS_TO_FETCH;
	private int maxEnclosuresToDownload = DEFAULT_MAX_ENCLOSURES_TO_DOWNLOAD;
	private DiagnosisState diagnosisState = DiagnosisState.OK;
	private final FeedImage image = new FeedImage();
	private final ChannelColor color = new ChannelColor();
	private final LinkedList<Item> items = new LinkedList<Item>();
	private final Observers<Channel> contentsChangedObservers = new Observers<Channel>("Channel contents changed");
	private final UpdatePostProcessors updatePostProcessors = new UpdatePostProcessors();

	public Channel(String url)
	{
		this.url = StringUtil.killNull(url);
	}

	/** The user's nickname when one is set, else the feed's title. */
	public String getTitleOrNickname()
	{
		return nickname.trim().length() > 0 ? nickname : title;
	}

	/** AUDIO or VIDEO, whichever more items carry (audio on a tie); NEWS when no item has media. */
	public Item.ItemTypes guessMediaType()
	{
		int audio = 0, video = 0;
		for (Item item : items)
		{
			Item.ItemTypes type = item.getItemType();
			if (type == Item.ItemTypes.AUDIO)
				audio++;
			else if (type == Item.ItemTypes.VIDEO)
				video++;
		}
		if (audio == 0 && video == 0)
			return Item.ItemTypes.NEWS;
		return audio >= video ? Item.ItemTypes.AUDIO : Item.ItemTypes.VIDEO;
	}

	/** The RFC 822 pubDate as relative text (e.g. "3 days ago"); "" when it is missing or unreadable. */
	public String getPubDateRelative()
	{
		long time = parseRfc822(pubDate);
		if (time < 0)
			return "";
		return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/** Milliseconds since the epoch, or -1. The day name is optional, and so are the seconds. */
	static long parseRfc822(String date)
	{
		String s = date.trim();
		s = s.substring(s.indexOf(',') + 1).trim();
		for (String pattern : new String[] { "d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm z" })
		{
			try
			{
				return new SimpleDateFormat(pattern, Locale.US).parse(s).getTime();
			}
			catch (ParseException e)
			{
				// try the next pattern
			}
		}
		return -1;
	}

	/** Points every item back at this channel, e.g. after a fetch filled the list. */
	public void assignItemsToChannel()
	{
		for (Item item : items)
			item.setChannel(this);
	}

	public LinkedList<Item> getItems()
	{
		return items;
	}

	public Observers<Channel> getContentsChangedObservers()
	{
		return contentsChangedObservers;
	}

	/** Run by the channel fetcher thread after this channel's next update. */
	public UpdatePostProcessors getUpdatePostProcessors()
	{
		return updatePostProcessors;
	}

	/** The database row id; -1 while the channel is not stored. */
	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public FeedImage getImage()
	{
		return image;
	}

	public ChannelColor getColor()
	{
		return color;
	}

	public DiagnosisState getDiagnosisState()
	{
		return diagnosisState;
	}

	public void setDiagnosisState(DiagnosisState diagnosisState)
	{
		this.diagnosisState = diagnosisState;
	}

	public int getMaxItemsToFetch()
	{
		return maxItemsToFetch;
	}

	public void setMaxItemsToFetch(int maxItemsToFetch)
	{
		this.maxItemsToFetch = maxItemsToFetch;
	}

	/** How many of the newest enclosures are downloaded automatically; 0 disables it. */
	public int getMaxEnclosuresToDownload()
	{
		return maxEnclosuresToDownload;
	}

	public void setMaxEnclosuresToDownload(int maxEnclosuresToDownload)
	{
		this.maxEnclosuresToDownload = maxEnclosuresToDownload;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = StringUtil.killNull(url);
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = StringUtil.killNull(title);
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = StringUtil.killNull(nickname);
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

	/** As the feed states it (RFC 822). */
	public String getPubDate()
	{
		return pubDate;
	}

	public void setPubDate(String pubDate)
	{
		this.pubDate = StringUtil.killNull(pubDate);
	}

	/**
	 * The channel's image and the directory its files (enclosures and the cached image) are kept in.
	 */
	public class FeedImage
	{
		private static final int THUMBNAIL_SAMPLE_SIZE = 4;

		private String imageUrl = "";
		private String customEnclosureDirectory = "";

		public String getImageUrl()
		{
			return imageUrl;
		}

		public void setImageUrl(String imageUrl)
		{
			this.imageUrl = StringUtil.killNull(imageUrl);
		}

		/**
		 * The cached copy of the image decoded, subsampled when a thumbnail is asked for; null when
		 * there is no image URL, nothing is cached yet or the file cannot be decoded.
		 */
		public Bitmap getImageBitmap(boolean thumbnail)
		{
			if (imageUrl.length() == 0)
				return null;
			File file = getImageFile();
			if (!file.isFile())
				return null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = thumbnail ? THUMBNAIL_SAMPLE_SIZE : 1;
			return BitmapFactory.decodeFile(file.getPath(), options);
		}

		/** Where the image of the current URL is cached (FeedImageLoader writes it there). */
		File getImageFile()
		{
			return new File(getEnclosureDirectory(), ".feed_image_" + Integer.toHexString(imageUrl.hashCode()));
		}

		/** A blank directory returns the channel to the default one. */
		public void setCustomEnclosureDirectory(String directory)
		{
			customEnclosureDirectory = StringUtil.killNull(directory).trim();
		}

		public boolean isUsingDefaultEnclosureDirectory()
		{
			return customEnclosureDirectory.length() == 0;
		}

		/**
		 * The custom directory when one is set, else a folder of this channel (named from its URL)
		 * in the app's storage directory.
		 */
		public String getEnclosureDirectory()
		{
			if (!isUsingDefaultEnclosureDirectory())
				return customEnclosureDirectory;
			return new File(Storage.getWelriFenDirectory(), Integer.toHexString(url.hashCode())).getPath();
		}

		public String getCustomEnclosureDirectory()
		{
			return customEnclosureDirectory;
		}
	}

	/**
	 * Post processors waiting for the channel's next update. Each runs once, with the items that
	 * update added, and is then dropped.
	 */
	public static class UpdatePostProcessors
	{
		private final List<ItemAddedPostProcessor> pending = new ArrayList<ItemAddedPostProcessor>();

		public synchronized void addPostProcessor(ItemAddedPostProcessor postProcessor)
		{
			pending.add(postProcessor);
		}

		public void run(Channel channel, List<Item> addedItems)
		{
			List<ItemAddedPostProcessor> due;
			synchronized (this)
			{
				due = new ArrayList<ItemAddedPostProcessor>(pending);
				pending.clear();
			}
			for (ItemAddedPostProcessor postProcessor : due)
				postProcessor.process(channel, addedItems);
		}
	}

	/**
	 * The channel's colours: normal (header scrim), vibrant (accents) and dark, derived from normal
	 * (status bar).
	 */
	public static class ChannelColor
	{
		public static final int DEFAULT_NORMAL = 0xFF607D8B;
		public static final int DEFAULT_VIBRANT = 0xFFFF9800;
		private static final float DARK_FACTOR = 0.8f;

		private int normal = DEFAULT_NORMAL;
		private int vibrant = DEFAULT_VIBRANT;

		public void set(int normal, int vibrant)
		{
			this.normal = normal;
			this.vibrant = vibrant;
		}

		public int getNormal()
		{
			return normal;
		}

		public int getVibrant()
		{
			return vibrant;
		}

		public int getDark()
		{
			return Color.argb(Color.alpha(normal), (int) (Color.red(normal) * DARK_FACTOR),
					(int) (Color.green(normal) * DARK_FACTOR), (int) (Color.blue(normal) * DARK_FACTOR));
		}
	}
}
