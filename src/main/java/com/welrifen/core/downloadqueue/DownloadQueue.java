package com.welrifen.core.downloadqueue;

import android.os.Handler;
import android.os.Looper;

import com.welrifen.core.item.Item;
import com.welrifen.observers.Observers;
import com.welrifen.util.LOG;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * The items waiting for their enclosures to be downloaded, in order; the download thread works
 * through them from the head.
 */
public class DownloadQueue
{
	private static final int TIMEOUT_MILLIS = 30000;
	private static final DownloadQueue instance = new DownloadQueue();

	private final LinkedList<Item> queue = new LinkedList<Item>();
	private final DownloadThread downloadThread = new DownloadThread();

	public static DownloadQueue getInstance()
	{
		return instance;
	}

	public DownloadThread getDownloadThread()
	{
		return downloadThread;
	}

	/**
	 * Queues the item at the end unless it is already queued. An item whose enclosure is already
	 * downloaded is queued again only when forced.
	 */
	public void add(Item item, boolean force)
	{
		synchronized (queue)
		{
			if (queue.contains(item) || (!force && item.isDownloaded()))
				return;
			// Posted before the thread can see the item, so Added comes before Started.
			downloadThread.post(new DownloadEvent(this, item, DownloadEvent.EventType.DownloadAdded));
			queue.add(item);
			queue.notifyAll();
		}
	}

	/** Moves a queued item to the head, so it is downloaded next. */
	public void moveToTop(Item item)
	{
		synchronized (queue)
		{
			if (queue.remove(item))
				queue.addFirst(item);
		}
	}

	/**
	 * Downloads the queued items one by one, waiting while the queue is empty. Observers are told on
	 * the main thread.
	 */
	public class DownloadThread implements Runnable
	{
		private final Observers<DownloadEvent> observers = new Observers<DownloadEvent>("Download events");
		private Thread thread;

		public Observers<DownloadEvent> getObservers()
		{
			return observers;
		}

		/** Starts the thread on the first call; later calls only wake it. */
		public synchronized void start()
		{
			if (thread == null)
			{
				thread = new Thread(this, "DownloadThread");
				thread.setDaemon(true);
				thread.start();
			}
			synchronized (queue)
			{
				queue.notifyAll();
			}
		}

		@Override
		public void run()
		{
			while (true)
			{
				Item item;
				synchronized (queue)
				{
					try
					{
						while (queue.isEmpty())
							queue.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
					item = queue.getFirst();
				}
				post(new DownloadEvent(this, item, DownloadEvent.EventType.DownloadStarted));
				DownloadEvent.EventType result = DownloadEvent.EventType.DownloadComplete;
				try
				{
					download(item);
				}
				catch (IOException | RuntimeException e)
				{
					LOG.e(this, "Download of " + item.getEnclosureUrl() + " failed", e);
					result = DownloadEvent.EventType.DownloadFailed;
					// On the main thread, after the request that queued the item has set its flag
					new Handler(Looper.getMainLooper()).post(item::disableForceDownload);
				}
				synchronized (queue)
				{
					queue.remove(item);
				}
				post(new DownloadEvent(this, item, result));
			}
		}

		/** GETs the enclosure into a temporary file beside the target, renamed once complete. */
		private void download(Item item) throws IOException
		{
			File target = item.getEnclosureFile();
			File directory = target.getParentFile();
			if (!directory.isDirectory() && !directory.mkdirs())
				throw new IOException("Cannot create " + directory);
			File part = new File(directory, target.getName() + ".part");
			HttpURLConnection connection = (HttpURLConnection) new URL(item.getEnclosureUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			try
			{
				int code = connection.getResponseCode();
				if (code >= 400)
					throw new IOException("HTTP " + code + " for " + item.getEnclosureUrl());
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				try
				{
					IOUtils.copy(in, out);
				}
				finally
				{
					out.close();
					in.close();
				}
				if ((target.exists() && !target.delete()) || !part.renameTo(target))
					throw new IOException("Cannot rename " + part + " to " + target);
			}
			finally
			{
				part.delete();
				connection.disconnect();
			}
		}

		private void post(final DownloadEvent event)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					observers.notifyObservers(event);
				}
			});
		}
	}
}
