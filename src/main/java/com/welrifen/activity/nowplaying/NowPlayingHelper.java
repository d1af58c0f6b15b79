/*
 * Fills the now-playing layout from the player's current item, or clears it when there is none.
 * The filled screen shows titles, a thumbnail, a blurred backdrop, a status-bar colour and an HTML
 * description in a WebView. wireUp stores the window, runs NowPlayingWiring on the view, then
 * paints. updateScreen is also called directly by the activity's item observer. It relies on the
 * window that wireUp stored, so wireUp must run first.
 */
package com.welrifen.activity.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrifen.core.StatusBar;
import com.welrifen.core.feed.FeedImageLoader;
import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.ApiCompatibility;
import com.welrifen.util.HTMLUtil;
import com.welrifen.util.ImageBlurifier;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class NowPlayingHelper
{
	/**
	 * Set by wireUp and read by updateScreen for the status-bar colour.
	 */
	private Window window;
	
	public void wireUp(Activity activity, View view, Window window)
	{
		this.window = window;
		
		new NowPlayingWiring().wireUp(activity, view);
		
		this.updateScreen(view);
	}
	
    void updateScreen(View view)
    {
		final Item item = MediaPlayerController.instance().getCurrentItem();
        final WebView webView = (WebView)view.findViewById(R.id.webViewNowPlayingDescription);
        final TextView textViewShowNotes = (TextView)view.findViewById(R.id.TextViewShowNotes);
		TextView feedTitle = (TextView)view.findViewById(R.id.textViewNowPlayingFeedTitle);
		TextView itemTitle = (TextView)view.findViewById(R.id.textViewNowPlayingEpisodeTitle);
        ImageView feedThumbnail = (ImageView) view.findViewById(R.id.imageViewNowPlaying);
        
        if (item != null)
        {
        	// Fetched with the flag false before the blur step; it may be null, which the
        	// background task handles.
        	Bitmap feedBitmap = item.getChannel().getImage().getImageBitmap(false);

    		feedTitle.setText(item.getChannel().getTitleOrNickname());
    		itemTitle.setText(item.getTitle());
            
    		// The thumbnail goes through FeedImageLoader with both trailing arguments null.
    		new FeedImageLoader().loadImage(item.getChannel(), feedThumbnail, null, null);

   			displayBlurryBackground(view, feedBitmap);

    		StatusBar.setColor(window, item.getChannel().getColor().getDark());

    		// Load the description into the web view after a short delay
    		new Handler()
        	{
    			@Override
    			public void handleMessage(Message msg)
    			{
    	    		// Runs 250 ms after updateScreen on the handler's thread; if updateScreen is
    	    		// called again meanwhile, each pending message still fires with the item it
    	    		// captured.
    	    		loadHtmlIntoWebview(item, webView);
    	    		
    	            // After the description loads, the WebView is shown and the plain show-notes
    	            // text is hidden.
    	            AndroidUtil.setVisibility(webView, true);    	    		
    	            AndroidUtil.setVisibility(textViewShowNotes, false);    	
    			}
        	}.sendEmptyMessageDelayed(0, 250);
        }
        else
        {         	
    		// With no item, the titles and notes are blanked, the placeholder art is shown, and
    		// the WebView is emptied with a transparent background.
    		feedTitle.setText("");
    		itemTitle.setText("");
    		feedThumbnail.setImageResource(R.drawable.albumart_mp_unknown_2);
    		webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", "about:blank");
    		webView.setBackgroundColor(0);
    		textViewShowNotes.setText("");

        }
    }
    
    private void displayBlurryBackground(View view, Bitmap feedBitmap)
    {
    	final Context context = view.getContext();
    	
    	// The blur runs only on API 17 and above; below that, the blurred image view keeps its
    	// current content.
    	if (ApiCompatibility.isVersionAtLeast(17))
    	{
    		AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>()
    		{
    			@Override
    			protected Bitmap doInBackground(Void... params)
    			{
    				// Blurring happens off the UI thread; a null source bitmap yields a null
    				// result.
    				return feedBitmap == null ? null : new ImageBlurifier().blurify(context, feedBitmap);
    			}
    			
    			@Override
    			protected void onPostExecute(Bitmap result) 
    			{
    				// A null result leaves the previous backdrop in place.
    				if (result != null)
    				{
    					ImageView imageViewBlurry = (ImageView)view.findViewById(R.id.imageViewBlurry);
    					imageViewBlurry.setImageBitmap(result);
    				}
    			}
    		};
    		
    		task.execute();    		
    	}
    }
	
    /**
     * Turns off file access, JavaScript and plugins on the WebView's settings before the
     * description is loaded.
     */
    private void maimWebView(WebSettings settings)
	{
	    settings.setAllowFileAccess(false);    
	    settings.setJavaScriptEnabled(false);
	    settings.setPluginState(WebSettings.PluginState.OFF);
	}


    private void loadHtmlIntoWebview(Item item, WebView webView)
    {
        String fontColor = "FFFFFF";
        
        String cssFilename = "style-dark.css";
        
        // The stylesheet path is relative and resolves against the asset base URL passed in
        // loadDataWithBaseURL, so style-dark.css is read from the app's assets.
        String html = "<link rel=\"stylesheet\" type=\"text/css\" href=\""+cssFilename+"\" />";  
        
       // The item description is inserted as raw HTML inside a white, size-2 font element.
       html += "<font size= '2' color='#" + fontColor + "'>" + item.getDescription() + "</font>";

        maimWebView(webView.getSettings());

        // Strip out audio and video tags
        html = HTMLUtil.removeElement(html, "audio");
        html = HTMLUtil.removeElement(html, "video");
        
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "about:blank");
        
        // Makes the web view background transparent
		webView.setBackgroundColor(0);
    }    

}
