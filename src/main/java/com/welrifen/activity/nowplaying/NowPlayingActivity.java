/*
 * Shows the now-playing screen for the player's current item, plus one status line that shows a
 * sleep-timer countdown if one is set, otherwise the next playlist item. onCreate inflates the
 * layout and wires the player buttons unless forceRootActivity returns true. onResume registers an
 * item observer and starts a periodic update handler, and onPause removes and stops them, so the
 * two must stay paired. The observer and the timer both refresh the cached timerText and
 * nextUpText, then call updateStatusText to choose between them.
 */
package com.welrifen.activity.nowplaying;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrifen.activity.flurry.FlurryActivityNoTheme;
import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.activity.sleeptimer.SleepTimer;
import com.welrifen.core.WelriFenUtil;
import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.DateUtil;
import com.welrifen.util.UpdateHandler;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.ArrayList;
import java.util.Calendar;

public class NowPlayingActivity extends FlurryActivityNoTheme
{
    /**
     * Divisor that turns the millisecond gap to the sleep alarm into whole seconds.
     */
    private static final int MILLIS_IN_A_SECOND = 1000;

    /**
     * Kept across resumes because it stores the window that it later uses to colour the status
     * bar.
     */
    private NowPlayingHelper nowPlayingHelper = new NowPlayingHelper();

    /**
     * Stays null if onCreate skipped inflation because forceRootActivity returned true.
     */
    private View view;

	private UpdateHandler updateHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        if(!WelriFenUtil.forceRootActivity(this))
        {
    	    view = AndroidUtil.inflateLayout(this, view, R.layout.now_playing);
    		setContentView(view);
    	
    		MediaPlayerController.instance().wireUpMediaPlayerButtons(this, view, new ArrayList<>());	
        }		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Runs on every resume, so the screen repaints with whatever item became current while the
		// activity was paused.
		nowPlayingHelper.wireUp(this, view, getWindow());
		
		// Added to the controller singleton's observer list and removed in onPause, so item
		// changes reach this screen only while it is resumed.
		MediaPlayerController.instance().getCurrentItemObservers().add(currentItemObserver);

		// A fresh handler is built on each resume; the previous one was stopped in onPause.
		updateHandler = new NowPlayingUpdateHandler();
		updateHandler.setUpdateListener(timerListener);
		updateHandler.start();
		
		// Fills the status line now rather than waiting for the first tick; timerText still holds
		// its value from the last tick before the pause.
		setNextUpText();
		updateStatusText();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		MediaPlayerController.instance().getCurrentItemObservers().remove(currentItemObserver);

		updateHandler.stop();
	}
	
	private Observer currentItemObserver = new Observer()
    {
        @Override
        public void update(BaseEvent<?> event)
        {
            nowPlayingHelper.updateScreen(view);

            setNextUpText();
            updateStatusText();
        }
    };    

	private UpdateHandler.IUpdateListener timerListener = new UpdateHandler.IUpdateListener()
	{
		@Override
		public void onHandlerUpdate()
		{
			// The countdown is recomputed on every tick because it changes each second, while the
			// next-up text changes only when the current item does.
			setTimerText();
			updateStatusText();
		}
	};	
    
    /**
     * Cached status strings; null means there is nothing of that kind to show.
     */
    private String timerText = null;
    private String nextUpText = null;
    
	private void setTimerText()
	{
		Calendar sleepTimerCalendar = SleepTimer.getCurrentAlarmCalendar();
		
		if (sleepTimerCalendar == null)
			timerText = null;
		else
		{
			// Integer division truncates, so an alarm 90,500 ms away gives 90 seconds; an alarm
			// already in the past gives a negative count.
			long seconds = (sleepTimerCalendar.getTimeInMillis() - System.currentTimeMillis()) / MILLIS_IN_A_SECOND;
			
			timerText = "Sleep: " + DateUtil.formatTime(seconds);
		}
	}

    private void setNextUpText()
    {
        Item item = MediaPlayerController.instance().getCurrentItem();

        // Reset first so the previous item's text does not linger when there is no current item or
        // no next one.
        nextUpText = null;
        
        if (item != null)
        {
            Item nextItem = AudioPlaylistManager.getInstance().getCurrentPlaylist().getNext(item);
            
            if (nextItem != null)
            {
            	nextUpText = "Next up: "+nextItem.getChannel().getTitleOrNickname() + " - " + nextItem.getTitleForDisplay();
            }
        }
    }	
    
    /**
     * Priority is timer, then next-up, then empty: with both set, "Sleep: ..." wins, and with
     * neither the field is cleared.
     */
    private void updateStatusText()
    {
    	TextView textViewStatus = (TextView)view.findViewById(R.id.textViewStatus);
    	
    	if (timerText != null) 
    	{
    		textViewStatus.setText(timerText);
    	}
    	else if (nextUpText != null) 
    	{
    		textViewStatus.setText(nextUpText);
    	}    	
    	else
    	{
    		textViewStatus.setText("");
    	}
    }
    
}
