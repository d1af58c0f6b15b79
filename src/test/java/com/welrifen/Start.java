/*
 * Polls the main looper in 50 ms steps until ChannelListActivity reports it is initialized and its
 * pager exists, giving up after 15 seconds. It then idles three more seconds before reading the
 * screen. The service is built by hand from the intent the activity recorded, and it gets its
 * start command after the activity's setup. Screen text is gathered by a recursive walk that skips
 * hidden views. The screenshot is drawn from the decor view at its laid-out size.
 */
package com.welrifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrifen.activity.podcast.ChannelListActivity;
import com.welrifen.core.WelriFenService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric: mvn -B test -Dtest=Start [-Dfeed=URL]. It does the host's part
 * only: launches ChannelListActivity, starts the WelriFenService it asked for, runs the main looper
 * until the main screen shows, prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start
{
	@Test
	public void start() throws Exception
	{
		// The device's part: its shared storage is mounted, as on a phone.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		String feed = System.getProperty("feed");
		// An empty property is treated the same as an absent one, so no startup feed is set.
		if (feed != null && feed.length() > 0)
			ChannelListActivity.rssUrlToAddOnStartup = feed;
		ActivityController<ChannelListActivity> controller = Robolectric.buildActivity(ChannelListActivity.class).setup();
		// Robolectric only records startService calls, so the service is created from the recorded
		// intent and given a start command here.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(WelriFenService.class, service).create().startCommand(0, 1);
		ChannelListActivity activity = controller.get();
		// The loop ends after 15 seconds even if the pager never appears. The test then goes on
		// and prints whatever is showing.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && !(ChannelListActivity.isInitialized() && activity.findViewById(android.R.id.content) != null
				&& activity.getWindow().getDecorView().findViewById(com.torvenex.android.applications.welrifen.v1_0.R.id.pager) != null))
			idle();
		// These three extra seconds let work queued after the pager appears finish before texts
		// are read and the screen is drawn.
		for (long settle = System.currentTimeMillis() + 3000; System.currentTimeMillis() < settle;)
			idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("=== Texts on screen ===");
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("=== Dialog ===");
			printTexts(dialog.getWindow().getDecorView());
		}
		// The bitmap takes the decor view's laid-out size, which follows from the fixed
		// w360dp-h640dp-xhdpi qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void idle() throws InterruptedException
	{
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep gives background threads real time to post more work before the next idle.
		Thread.sleep(50);
	}

	private static void printTexts(View view)
	{
		// A view that isn't shown is skipped along with all its children.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
