/*
 * Static helpers that configure the collapsing header shown above a feed's episode list. Each one
 * takes the header's root view and looks up child views by id, so the layout must contain those
 * ids; nothing is kept between calls. They set the colour, size, thumbnail, titles and detail
 * lines. They also switch between the normal top bar and the multi-select bar and wire the back
 * button, which finishes the activity when no custom back action is given.
 */
package com.welrifen.header;

import android.app.Activity;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrifen.activity.podcast.HeaderImageLoaderListener;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.FeedThumbnail;
import com.welrifen.core.item.multiselect.MultiSelector;
import com.welrifen.themes.Icons;
import com.welrifen.util.AndroidUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

public class HeaderFeed {

	/**
	 * Height factor for the Small header size; Normal uses 1.0.
	 */
	private static final double HEADER_SIZE_MULTIPLIER = 0.8;


    public enum HeaderSize {Normal, Small}
    private static final String PUBLISHED = "Published: ";



	public static void setToolbarStyle(View headerRoot, Channel channel) {
		CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) headerRoot.findViewById(R.id.LinearLayoutHeader);
		// The collapsed toolbar scrim takes the channel's normal colour.
		toolbarLayout.setContentScrimColor(channel.getColor().getNormal());
	}


	public static String getPublishedDate(Channel channel){
		// An empty relative date gives an empty string, so a bare "Published: " label never
		// appears; otherwise for example "Published: " followed by the relative date.
		return channel.getPubDateRelative().length() == 0 ? "" : PUBLISHED + channel.getPubDateRelative();
	}


	public static void setShowBackButton(View headerRoot, boolean showBackButton) {
		AndroidUtil.setVisibility(headerRoot, R.id.relativeLayoutAppIconBack, showBackButton);
	}

	public static void setHeaderSize(View headerRoot, HeaderSize size) {
		double multiplier = size == HeaderSize.Normal ? 1.00d : HEADER_SIZE_MULTIPLIER;
		View viewHeaderFeedRoot = headerRoot.findViewById(R.id.HeaderFeedRoot);

		ViewGroup.LayoutParams headerParams = viewHeaderFeedRoot.getLayoutParams();
		// Example: a feed_header_height of 200 px gives 200 for Normal and 160 for Small, cast
		// down to an int.
		headerParams.height = (int)(headerRoot.getResources().getDimension(R.dimen.feed_header_height) * multiplier);
	}

	public static void setFeedThumbnail(View headerRoot, Channel channel) {
		// A null channel is treated as having no image URL: the thumbnail view is hidden and
		// populate is skipped.
		String imageUrl = channel == null ? "" : channel.getImage().getImageUrl();

		ImageView imageViewFeedThumbnail = FeedThumbnail.findFeedImageView(headerRoot.findViewById(R.id.HeaderFeedRoot));
		AndroidUtil.setVisibility(imageViewFeedThumbnail, imageUrl.length() != 0);
        if (channel != null) {
            new FeedThumbnail().populate(channel,
                    imageViewFeedThumbnail,
                    FeedThumbnail.findFeedTypeImageView(headerRoot),
                    FeedThumbnail.findBackgroundImageView(headerRoot),
                    new HeaderImageLoaderListener(headerRoot, channel));
        }
        // The feed-type icon is hidden after populate, so it stays hidden whatever populate did
        // with it.
        AndroidUtil.setVisibility(FeedThumbnail.findFeedTypeImageView(headerRoot), false);
	}

	public static void setHeaderBackListener(View headerRoot, final Activity activity, int topBarId, IBackAction backAction) {

        // Get the header's Toolbar and reset its content insets
		Toolbar toolbar = (Toolbar) headerRoot.findViewById(R.id.HeaderFeedToolbar);
		// The toolbar may be absent from the layout; when present, its content insets are zeroed.
		if (toolbar != null) toolbar.setContentInsetsAbsolute(0, 0);

		// Only LinearLayoutHeaderTop shows the normal bar; any other id shows the multi-select bar
		// and hides the top bar.
		if (topBarId == R.id.LinearLayoutHeaderTop) {
			AndroidUtil.setVisibility(headerRoot, R.id.LinearLayoutHeaderMultiSelect, false);
			AndroidUtil.setVisibility(headerRoot, R.id.LinearLayoutHeaderTop, true);
		} else {
			AndroidUtil.setVisibility(headerRoot, R.id.LinearLayoutHeaderMultiSelect, true);
			AndroidUtil.setVisibility(headerRoot, R.id.LinearLayoutHeaderTop, false);
		}

		View headerTopView = headerRoot.findViewById(topBarId);
		// The back view is looked up inside the chosen bar, so each bar must contain its own
		// relativeLayoutAppIconBack.
		View headerTopBackView = headerTopView.findViewById(R.id.relativeLayoutAppIconBack);

        if (backAction == null) {  // Default back
            setHeaderBackImage(headerTopView, Icons.getId(Icons.Icon.BACK));
            // The activity parameter is final so this listener can reach it and finish the screen.
            headerTopBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } else {  // Custom back
            setHeaderBackImage(headerTopView, Icons.getId(backAction.getIcon()));
            // With a custom action, both the icon and the click behaviour come from it.
            headerTopBackView.setOnClickListener(backAction.getOnClickListener());
        }
	}

	/**
	 * The top, middle and bottom detail rows each hold two texts, set in the order given.
	 */
	public static void setHeaderDetailTop(View headerRoot, String text1, String text2) {
		TextView textView3a = (TextView) headerRoot.findViewById(R.id.TextViewLine3a);
		textView3a.setText(text1);
		TextView textView3b = (TextView) headerRoot.findViewById(R.id.TextViewLine3b);
		textView3b.setText(text2);
	}

    public static void setHeaderDetailMiddle(View headerRoot, String text1, String text2) {
        TextView textView4a = (TextView) headerRoot.findViewById(R.id.TextViewLine4a);
        textView4a.setText(text1);
        TextView textView4b = (TextView) headerRoot.findViewById(R.id.TextViewLine4b);
        textView4b.setText(text2);
    }

    public static void setHeaderDetailBottom(View headerRoot, String text1, String text2) {
        TextView textView5a = (TextView) headerRoot.findViewById(R.id.TextViewLine5a);
        textView5a.setText(text1);
        TextView textView5b = (TextView) headerRoot.findViewById(R.id.TextViewLine5b);
        textView5b.setText(text2);
    }

	public static void setHeaderTitles(View viewRoot, String title, String subtitle) {
		TextView textViewHeaderTitle = (TextView) viewRoot.findViewById(R.id.TextViewHeaderTitle);
		textViewHeaderTitle.setText(title);
		TextView textViewHeaderStatus = (TextView) viewRoot.findViewById(R.id.TextViewHeaderStatus);
		textViewHeaderStatus.setText(subtitle);
		// The status line is hidden when the subtitle is empty; the subtitle must not be null.
		AndroidUtil.setVisibility(textViewHeaderStatus, subtitle.length() > 0);
	}

    public static void setDescription(View view, boolean isEnabled, String description) {
        // The description and the three detail rows are shown as alternatives: enabling one hides
        // the other.
        AndroidUtil.setVisibility(view.findViewById(R.id.textViewDescription), isEnabled);
        AndroidUtil.setVisibility(view.findViewById(R.id.LinearLayoutHeaderSubTop), !isEnabled);
        AndroidUtil.setVisibility(view.findViewById(R.id.LinearLayoutHeaderSubMiddle), !isEnabled);
        AndroidUtil.setVisibility(view.findViewById(R.id.LinearLayoutHeaderSubBottom), !isEnabled);
        TextView textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
        textViewDescription.setText(description);
    }

    private static void setHeaderBackImage(View headerTopView, int resourceId) {
        ImageView headerBack = (ImageView) headerTopView.findViewById(R.id.imageHeaderBack);

        // The layout may lack a back image, in which case the icon is not set.
        if (headerBack != null) {
            headerBack.setImageResource(resourceId);
        }



    }

    // =========================================================================
    // MultiSelect
    // =========================================================================
    public static void updateMultiSelectHeaderText(View headerRoot) {
        TextView textViewMultiSelectHeader = (TextView) headerRoot.findViewById(R.id.textViewMultiSelectHeader);
        // Shows the count of items currently selected in the shared MultiSelector.
        textViewMultiSelectHeader.setText(String.valueOf(MultiSelector.getInstance().getSelectedItems().size()));
    }


    //=========================================================================
    // Click listener
    //=========================================================================

    // Allows the click behavior to be custom (or the default).
    public interface IBackAction {
        /**
         * The returned icon is resolved through Icons.getId and set as the back image.
         */
        Icons.Icon getIcon();
        View.OnClickListener getOnClickListener();
    }


}
