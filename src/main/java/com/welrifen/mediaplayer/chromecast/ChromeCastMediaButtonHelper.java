package com.welrifen.mediaplayer.chromecast;

import android.view.View;

import com.welrifen.util.AndroidUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * STAND-IN for the cast route button wiring (Google Cast services). With no cast device present the
 * route button, if the layout has one, is hidden.
 */
public class ChromeCastMediaButtonHelper
{
	public static void wireUpMediaRouterButton(View root)
	{
		AndroidUtil.setVisibility(root, R.id.mediaRouteButton, false);
	}
}
