/*
 * Seeds a database with six sample channels through the helper's insertSampleChannel. Each call
 * passes the caller's db, a feed URL and a distinct number. Only the first call passes values
 * other than -1 for its last two arguments.
 */
package com.welrifen.core;

import android.database.sqlite.SQLiteDatabase;

public class InstallationConfigurator
{
	public void configure(RssDbAdapter.DatabaseHelper databaseHelper, SQLiteDatabase db)
	{
		databaseHelper.insertSampleChannel(db, "http://sample-feeds.example/rss/userguide.xml", 1, 2, 50);
		databaseHelper.insertSampleChannel(db, "http://leoville.tv/podcasts/twit.xml", 2, -1, -1);
		databaseHelper.insertSampleChannel(db, "http://feeds.feedburner.com/freakonomicsradio", 3, -1, -1);
		databaseHelper.insertSampleChannel(db, "http://feeds.thisamericanlife.org/talpodcast", 4, -1, -1);
		databaseHelper.insertSampleChannel(db, "http://feeds.feedburner.com/tedtalks_video", 5, -1, -1);
		databaseHelper.insertSampleChannel(db, "http://www.lifehacker.com/index.xml", 7, -1, -1);
	}
}
