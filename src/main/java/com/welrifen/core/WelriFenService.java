/*
 * Foreground service that turns intent actions into media-player commands and channel refreshes.
 * When RssManager is not yet initialized, the action is wrapped in a ServiceStartedListener and
 * registered through RssManager.setOnServiceStarted. Flurry.init and RssManager.start are then
 * called. When RssManager is already initialized, the action runs at once on MediaPlayerController
 * or RssManager. An intent without an action starts RssManager again instead. The started_by_human
 * extra defaults to false and is passed through to RssManager.start.
 */
package com.welrifen.core;

import android.content.Intent;

import com.welrifen.core.RssManager.ServiceStartedListener;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.util.LOG;
import com.welrifen.util.notification.ForegroundService;

public class WelriFenService extends ForegroundService implements MessageIDs
{
	public final static String TOGGLEPAUSE_ACTION = "com.torvenex.android.welrifen.togglepause";
	public final static String REWIND_ACTION = "com.torvenex.android.welrifen.rewind";
	public final static String FF_ACTION = "com.torvenex.android.welrifen.fastforward";
	public final static String NEXTITEM_ACTION = "com.torvenex.android.welrifen.nextitem";
	public final static String REFRESH_CHANNELS_ACTION = "com.torvenex.android.welrifen.refresh_channels";
	public final static String START_SERVICE_ACTION = "com.torvenex.android.welrifen.start_service";
	public final static String INTENT_STARTED_BY_HUMAN = "started_by_human";

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		String action = null;
		boolean startedByHuman = false;
		
		// Android can deliver a null intent when it restarts the service. Action then stays null
		// and startedByHuman stays false, so only the startup path runs.
		if (intent != null)
		{
			action = intent.getAction();
			startedByHuman = intent.getBooleanExtra(INTENT_STARTED_BY_HUMAN, false);
		}
		
		LOG.i(WelriFenService.class, "Started by human: " + startedByHuman);
		
		LOG.i(this,"Service.onStart - RssManager.isInitialized: " + RssManager.isInitialized() + " action: " + action);
		
		if (!RssManager.isInitialized())
		{
			if (action != null)
			{
				if (action.equals(TOGGLEPAUSE_ACTION))
				{
					ServiceStartedListener listener = new ServiceStartedListener()
					{
						@Override
						public void doAfterServiceStarts()
						{
							MediaPlayerController.instance().playOrPauseCurrent();
						}
					};
					// Each listener is registered before RssManager.start below, so the pending
					// command is in place when startup begins.
					RssManager.setOnServiceStarted(listener);
				}
				else if (action.equals(REWIND_ACTION))
				{
					ServiceStartedListener listener = new ServiceStartedListener()
					{
						@Override
						public void doAfterServiceStarts()
						{
							MediaPlayerController.instance().rewind();
						}
					};
					RssManager.setOnServiceStarted(listener);
				}
				else if (action.equals(FF_ACTION))
				{
					ServiceStartedListener listener = new ServiceStartedListener()
					{
						@Override
						public void doAfterServiceStarts()
						{
							MediaPlayerController.instance().fastForward();
						}
					};
					RssManager.setOnServiceStarted(listener);
				}
				else if (action.equals(NEXTITEM_ACTION))
				{
					ServiceStartedListener listener = new ServiceStartedListener()
					{
						@Override
						public void doAfterServiceStarts()
						{
							MediaPlayerController.instance().getCurrentItem();
							MediaPlayerController.instance().finishPlay(true);
						}
					};
					RssManager.setOnServiceStarted(listener);
				}
				else if (action.equals(REFRESH_CHANNELS_ACTION))
				{
					ServiceStartedListener listener = new ServiceStartedListener()
					{
						@Override
						public void doAfterServiceStarts()
						{
									RssManager.refreshChannels(false, null);
						}
					};
					RssManager.setOnServiceStarted(listener);
				}
				else if (action.equals(START_SERVICE_ACTION))
				{
					ServiceStartedListener listener = new ServiceStartedListener()
					{
						@Override
						public void doAfterServiceStarts()
						{
									LOG.i(WelriFenService.this,"Update feeds at when app starts: " + RssManager.isRefreshChannelsAtStartup());
			    	            	// A startup request refreshes channels only when the
			    	            	// refresh-at-startup setting is on.
			    	            	if (RssManager.isRefreshChannelsAtStartup())
			    		    			RssManager.refreshChannels(false, null);
						}
					};
					RssManager.setOnServiceStarted(listener);
				}
			}
			
			// Flurry.init returns at once after its first completed run, so calling it on each
			// uninitialized start repeats no setup.
			Flurry.init(getApplicationContext());
			RssManager.start(this, getApplicationContext(), startedByHuman);
		}
		else
		{
			// START_SERVICE_ACTION and unrecognized actions match no branch here, so they do
			// nothing when the manager is already running.
			if (action != null)
			{
				if (action.equals(TOGGLEPAUSE_ACTION))
				{
					MediaPlayerController.instance().playOrPauseCurrent();
				}
				else if (action.equals(REWIND_ACTION))
				{
					MediaPlayerController.instance().rewind();
				}
				else if (action.equals(FF_ACTION))
				{
					MediaPlayerController.instance().fastForward();
				}
				else if (action.equals(NEXTITEM_ACTION))
				{
					MediaPlayerController.instance().finishPlay(true);
				}
				else if (action.equals(REFRESH_CHANNELS_ACTION))
				{
							RssManager.refreshChannels(false, null);
				}
			}
			else
			{
				// A start with no action while initialized calls RssManager.start again with the
				// current human flag.
				RssManager.start(this,getApplicationContext(),startedByHuman);				
			}
		}
		LOG.i(this,"onStart finished, asynch work should follow");
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		LOG.w(this,"Detected low system memory");
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LOG.i(this, "Stopping Service");
	}
}
