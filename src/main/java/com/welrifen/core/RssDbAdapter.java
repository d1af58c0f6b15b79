/*
 * Stores subscribed channels and their items in SQLite through an SQLiteOpenHelper; open must run
 * before any read or write, as db stays null until then. A channel's row _id becomes its id and
 * links its items through channel_id. Channels load ordered by position then _id, and items by
 * _id; saveItems deletes and reinserts a channel's items in list order, so _id order is list order
 * on the next load. The helper creates both tables and asks InstallationConfigurator to add sample
 * feeds on first creation.
 */
package com.welrifen.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed database: the subscribed channels, in list order, and their items. All values go in
 * as parameters.
 */
public class RssDbAdapter
{
	public static final String DATABASE_NAME = "welrifen.db";
	/**
	 * Raising this makes onUpgrade drop and rebuild both tables, losing all stored feeds and
	 * items.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String CHANNELS = "channels";
	private static final String ITEMS = "items";

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	public RssDbAdapter(Context context)
	{
		helper = new DatabaseHelper(context);
	}

	/** Opens the database, creating it (with the sample feeds) on the first run. */
	public RssDbAdapter open()
	{
		db = helper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// Closing the helper closes its database; db still refers to it, so calls after close fail
		// until open runs again.
		helper.close();
	}

	/** Every channel with its items, in list order. */
	public List<Channel> loadChannels()
	{
		List<Channel> channels = new ArrayList<Channel>();
		// Ties on position, such as samples given the same number, fall back to insertion order by
		// _id.
		Cursor c = db.query(CHANNELS, null, null, null, null, null, "position, _id");
		try
		{
			while (c.moveToNext())
			{
				Channel channel = new Channel(text(c, "url"));
				channel.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
				channel.setTitle(text(c, "title"));
				channel.setNickname(text(c, "nickname"));
				channel.setLink(text(c, "link"));
				channel.setDescription(text(c, "description"));
				channel.setPubDate(text(c, "pub_date"));
				channel.getImage().setImageUrl(text(c, "image_url"));
				channel.getImage().setCustomEnclosureDirectory(text(c, "enclosure_directory"));
				channel.setMaxItemsToFetch(c.getInt(c.getColumnIndexOrThrow("max_items")));
				channel.setMaxEnclosuresToDownload(c.getInt(c.getColumnIndexOrThrow("max_enclosures")));
				loadItems(channel);
				channels.add(channel);
			}
		}
		finally
		{
			c.close();
		}
		return channels;
	}

	private void loadItems(Channel channel)
	{
		// _id order is the order saveItems inserted, that is, the channel's item list order.
		Cursor c = db.query(ITEMS, null, "channel_id = ?", new String[] { String.valueOf(channel.getId()) }, null, null, "_id");
		try
		{
			while (c.moveToNext())
			{
				Item item = new Item();
				item.setChannel(channel);
				item.setGuid(text(c, "guid"));
				item.setTitle(text(c, "title"));
				item.setLink(text(c, "link"));
				item.setDescription(text(c, "description"));
				item.setEnclosureUrl(text(c, "enclosure_url"));
				item.setLength(text(c, "length"));
				item.setMimeType(text(c, "mime_type"));
				item.setDuration(text(c, "duration"));
				item.setPubDate(text(c, "pub_date"));
				// A consumed value not among ConsumedStates throws from valueOf and ends the whole
				// load; the finally blocks still close both cursors.
				item.setConsumedState(Item.ConsumedStates.valueOf(text(c, "consumed")));
				channel.getItems().add(item);
			}
		}
		finally
		{
			c.close();
		}
	}

	private static String text(Cursor c, String column)
	{
		// A missing column throws IllegalArgumentException; a NULL value comes back as null.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	/** Stores a new channel at the end of the list and gives it its id. */
	public void insertChannel(Channel channel)
	{
		ContentValues values = channelValues(channel);
		// Example: stored positions 1, 2 and 5 give 6; an empty table gives 1.
		values.put("position", nextPosition(db));
		// insert returns -1 on failure; RssManager skips saving channels with a negative id.
		channel.setId(db.insert(CHANNELS, null, values));
	}

	public void updateChannel(Channel channel)
	{
		// channelValues has no position, so an update keeps the channel's place in the list.
		db.update(CHANNELS, channelValues(channel), "_id = ?", new String[] { String.valueOf(channel.getId()) });
	}

	/** Replaces the stored items of the channel with its current ones, keeping their order. */
	public void saveItems(Channel channel)
	{
		// Delete and inserts commit together; an exception before setTransactionSuccessful rolls
		// back and keeps the old items.
		db.beginTransaction();
		try
		{
			String[] id = { String.valueOf(channel.getId()) };
			db.delete(ITEMS, "channel_id = ?", id);
			// The same lock RssManager.merge holds while it adds items, so the list cannot change
			// mid-loop.
			synchronized (channel.getItems())
			{
				for (Item item : channel.getItems())
				{
					ContentValues values = new ContentValues();
					values.put("channel_id", channel.getId());
					values.put("guid", item.getGuid());
					values.put("title", item.getTitle());
					values.put("link", item.getLink());
					values.put("description", item.getDescription());
					values.put("enclosure_url", item.getEnclosureUrl());
					values.put("length", item.getLength());
					values.put("mime_type", item.getMimeType());
					values.put("duration", item.getDuration());
					values.put("pub_date", item.getPubDate());
					values.put("consumed", item.getConsumedState().name());
					db.insert(ITEMS, null, values);
				}
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/** Stores the item's consumed state; the item is found by its channel, guid and enclosure URL. */
	public void updateConsumedState(Item item)
	{
		ContentValues values = new ContentValues();
		values.put("consumed", item.getConsumedState().name());
		// Every row matching all three values is updated; no match changes nothing.
		db.update(ITEMS, values, "channel_id = ? AND guid = ? AND enclosure_url = ?",
				new String[] { String.valueOf(item.getChannel().getId()), item.getGuid(), item.getEnclosureUrl() });
	}

	private static ContentValues channelValues(Channel channel)
	{
		ContentValues values = new ContentValues();
		values.put("url", channel.getUrl());
		values.put("title", channel.getTitle());
		values.put("nickname", channel.getNickname());
		values.put("link", channel.getLink());
		values.put("description", channel.getDescription());
		values.put("pub_date", channel.getPubDate());
		values.put("image_url", channel.getImage().getImageUrl());
		values.put("enclosure_directory", channel.getImage().getCustomEnclosureDirectory());
		values.put("max_items", channel.getMaxItemsToFetch());
		values.put("max_enclosures", channel.getMaxEnclosuresToDownload());
		return values;
	}

	private static int nextPosition(SQLiteDatabase db)
	{
		// IFNULL covers the empty table, where MAX is NULL; the aggregate always yields exactly
		// one row, which moveToFirst reads.
		Cursor c = db.rawQuery("SELECT IFNULL(MAX(position), 0) + 1 FROM " + CHANNELS, null);
		try
		{
			c.moveToFirst();
			return c.getInt(0);
		}
		finally
		{
			c.close();
		}
	}

	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE " + CHANNELS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
					+ " title TEXT, nickname TEXT, link TEXT, description TEXT, pub_date TEXT, image_url TEXT,"
					+ " enclosure_directory TEXT, max_items INTEGER, max_enclosures INTEGER, position INTEGER)");
			db.execSQL("CREATE TABLE " + ITEMS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " channel_id INTEGER, guid TEXT, title TEXT,"
					+ " link TEXT, description TEXT, enclosure_url TEXT, length TEXT, mime_type TEXT, duration TEXT,"
					+ " pub_date TEXT, consumed TEXT)");
			// Runs inside the creating call, so sample inserts must use this db; the helper's
			// getWritableDatabase would be a recursive call.
			new InstallationConfigurator().configure(this, db);
		}

		/** Version 1 is the only schema so far; an older or unknown one is rebuilt. */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + ITEMS);
			db.execSQL("DROP TABLE IF EXISTS " + CHANNELS);
			onCreate(db);
		}

		/**
		 * Adds a sample feed while the database is created. The three numbers: the feed's position
		 * in the list, how many enclosures it downloads automatically and how many items it
		 * fetches; -1 leaves the latter two at the Channel defaults.
		 */
		public void insertSampleChannel(SQLiteDatabase db, String url, int position, int maxEnclosuresToDownload, int maxItemsToFetch)
		{
			Channel channel = new Channel(url);
			// Any negative number, not only -1, keeps the Channel default; 0 is stored as 0.
			if (maxEnclosuresToDownload >= 0)
				channel.setMaxEnclosuresToDownload(maxEnclosuresToDownload);
			if (maxItemsToFetch >= 0)
				channel.setMaxItemsToFetch(maxItemsToFetch);
			ContentValues values = channelValues(channel);
			values.put("position", position);
			// The new row's id is not set on this Channel, which is discarded; loadChannels reads
			// the row later.
			db.insert(CHANNELS, null, values);
		}
	}
}
