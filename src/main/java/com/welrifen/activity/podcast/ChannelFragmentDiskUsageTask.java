package com.welrifen.activity.podcast;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;

import com.welrifen.core.feed.Channel;
import com.welrifen.header.HeaderFeed;

import java.io.File;

/**
 * Adds up the sizes of the files in the channel's enclosure directory and shows the total in the
 * feed header's top detail line. Until it is done, the header shows the total it was seeded with.
 */
public class ChannelFragmentDiskUsageTask extends AsyncTask<Void, Void, Long>
{
	private long diskUsage;
	private Channel channel;
	private View view;

	public ChannelFragmentDiskUsageTask()
	{
		this(0);
	}

	public ChannelFragmentDiskUsageTask(long diskUsage)
	{
		this.diskUsage = diskUsage;
	}

	public long getDiskUsage()
	{
		return diskUsage;
	}

	public void setChannel(Channel channel)
	{
		this.channel = channel;
	}

	public void setView(View view)
	{
		this.view = view;
	}

	@Override
	protected void onPreExecute()
	{
		show();
	}

	@Override
	protected Long doInBackground(Void... params)
	{
		long total = 0;
		File[] files = new File(channel.getImage().getEnclosureDirectory()).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isFile())
					total += file.length();
			}
		}
		return total;
	}

	@Override
	protected void onPostExecute(Long total)
	{
		diskUsage = total;
		show();
	}

	private void show()
	{
		if (view != null)
			HeaderFeed.setHeaderDetailTop(view, "Disk usage: ", Formatter.formatShortFileSize(view.getContext(), diskUsage));
	}
}
