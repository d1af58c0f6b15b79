package com.welrifen.sync;

import android.content.Context;
import android.media.AudioManager;

import com.welrifen.core.RssManager;
import com.welrifen.mediaplayer.AudioPauser;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;

/**
 * Watches the play state: when playback starts it takes the audio focus, which pauses other apps'
 * audio, and gives it back when playback stops. While it holds the focus, losing it for good pauses,
 * and a brief loss pauses until the focus comes back.
 */
public class AudioPausingObserver implements Observer, AudioManager.OnAudioFocusChangeListener
{
	private final AudioPauser audioPauser = new AudioPauser();

	@Override
	public void update(BaseEvent<?> event)
	{
		AudioManager audioManager = (AudioManager) RssManager.getContext().getSystemService(Context.AUDIO_SERVICE);
		if (event.getPayload() == MediaPlayerController.PlayState.PLAYING)
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		else if (event.getPayload() == MediaPlayerController.PlayState.STOPPED)
			audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
			MediaPlayerController.instance().pause();
		else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
			audioPauser.doTemporaryPause("audio focus loss");
		else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
			audioPauser.doResume("audio focus regained");
	}
}
