/*
 * Pauses audio while the phone rings or a call is active, and resumes it when the line returns to
 * idle. A PhoneStateListener keeps the previous call state in a static field to classify the call
 * as incoming or outgoing. It also records the headset state at pause time, so playback is not
 * resumed if headphones were plugged in then but are unplugged when the call ends. Nothing happens
 * until registerCallStateListener is called. The pauser and the remembered state are static and
 * shared by all instances.
 */
package com.welrifen.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.welrifen.mediaplayer.AudioPauser;
import com.welrifen.mediaplayer.headset.HeadsetState;
import com.welrifen.util.LOG;

public class CallStateListener {

    /**
     * Static, so isPausedFromCallActivity reports on a pause made by any registered listener.
     */
    private static AudioPauser temporaryAudioPauser = new AudioPauser();
    private static int rememberedState = TelephonyManager.CALL_STATE_IDLE;

    //remember this state so that we can detect whether to resume playback:
    //headphones may have been plugged in when the call arrived but no longer be connected when the call is over
    private HeadsetState.ConnectedState headsetStateWhenPaused = HeadsetState.ConnectedState.UNPLUGGED;
    private CallDirection callDirection = CallDirection.IDLE;

    public static int getRememberedState() {
        return rememberedState;
    }

    public static boolean isPausedFromCallActivity() {
        return temporaryAudioPauser.isPausedTemporarily();
    }

    public enum CallDirection {IDLE, INCOMING, OUTGOING}

    public void registerCallStateListener(Context context) {
        final TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Direction is decided only when leaving idle; a change from ringing to offhook
                // (answering) keeps INCOMING.
                if (rememberedState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    callDirection = CallDirection.OUTGOING;
                } else if (rememberedState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_RINGING) {
                    callDirection = CallDirection.INCOMING;
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    callDirection = CallDirection.IDLE;
                }
                LOG.i(CallStateListener.class, "Call: " + callDirection);
                // Updated before acting, so the next callback compares against this state.
                rememberedState = state;

                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    temporaryAudioPauser.doTemporaryPause("call from " + incomingNumber);
                    if (callDirection == CallDirection.INCOMING && state == TelephonyManager.CALL_STATE_RINGING) {
                        // For incoming calls the headset is sampled only while ringing, not again
                        // on answering, so its state at the ring decides later whether to resume.
                        headsetStateWhenPaused = HeadsetState.getState();
                    } else if (callDirection == CallDirection.OUTGOING) {
                        headsetStateWhenPaused = HeadsetState.getState();
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE && temporaryAudioPauser.isPausedTemporarily()) {
                    //do not resume if headset is not connected any longer
                    if (headsetStateWhenPaused == HeadsetState.ConnectedState.PLUGGED &&
                            HeadsetState.getState() == HeadsetState.ConnectedState.UNPLUGGED) {
                        LOG.i(AudioPauser.class, "Skipping resume since headset was connected when called arrived but headset is not connected now");
                        // Clears the paused flag without resuming, so a later idle callback does
                        // not resume either.
                        temporaryAudioPauser.setPausedTemporarily(false);
                    } else {
                        temporaryAudioPauser.doResume("phone call");
                    }
                }
            }
        };

        tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


}
