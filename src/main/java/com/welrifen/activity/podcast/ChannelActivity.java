/*
 * Hosts a ChannelFragment for a channel handed over through the static setChannel. onCreate
 * inflates the layout unless forceRootActivity returns true. Each resume attaches the player
 * layout, wires the default buttons, colours the status bar from the channel, handles a return
 * from an external player, and passes the channel to the fragment. onPause resets the channel's
 * diagnosis state, and activity results are forwarded to ChannelActions.
 */
package com.welrifen.activity.podcast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrifen.activity.flurry.FlurryFragmentActivity;
import com.welrifen.core.WelriFenUtil;
import com.welrifen.core.StatusBar;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.ChannelActions;
import com.welrifen.header.ActionBar;
import com.welrifen.mediaplayer.ExternalPlayerState;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.mediaplayer.layout.MediaPlayerActionButtonFactory;
import com.welrifen.mediaplayer.layout.MediaPlayerLayout;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.Constants;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class ChannelActivity extends FlurryFragmentActivity implements Constants
{
	/**
	 * Static, so it is shared by every instance and must be set before onResume reads it; cleanUp
	 * sets it back to null.
	 */
	private static Channel channel = null;

	private View view = null;
	private ActionBar actionBar;

	public static void setChannel(Channel channel)
	{
		ChannelActivity.channel = channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (!WelriFenUtil.forceRootActivity(this))
		{
			view = AndroidUtil.inflateLayout(this, view, R.layout.channel_activity);
			setContentView(view);
		}
	}
	
	@Override
	protected void  onResume()
	{
		super.onResume();
	
		MediaPlayerLayout.attachMediaPlayerLayout(this, view);		

		MediaPlayerController.instance().wireUpMediaPlayerButtons(this, view, MediaPlayerActionButtonFactory.createDefaultActionButtons());

		StatusBar.setColor(getWindow(), channel.getColor().getDark());

		// When playback had moved to an external player, resuming here handles the return from it.
		if (ExternalPlayerState.getInstance().isPlayingInExternalPlayer())
			ExternalPlayerState.getInstance().handleExternalPlayerReturn(this);
		
		// Passed on every resume, so the fragment always gets the most recently set channel.
		getFragment().setChannel(channel);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the request and result codes are forwarded; the returned intent is not passed on.
        ChannelActions.doActivityResult(requestCode, resultCode);
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs on every pause, so any diagnosis state set while this screen was showing is put
		// back to OK.
		channel.setDiagnosisState(Channel.DiagnosisState.OK);
	}

	public static void cleanUp()
	{
		channel = null;
	}
	
	private ChannelFragment getFragment()
	{
		// Looks up the fragment by id in the support fragment manager and casts it.
		return (ChannelFragment)this.getSupportFragmentManager().findFragmentById(R.id.channel_fragment);
	}
}
