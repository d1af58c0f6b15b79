package com.welrifen.core.item.itemslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The views of an episode row (layout item_row) or of the footer row (item_footer_row), looked up
 * once. A footer holder has only footerText.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder
{
	public final TextView title;
	public final TextView details;
	public final TextView feedTitle;
	public final ImageView actionImage;
	public final ImageView feedImage;
	public final View contextButton;
	public final TextView footerText;

	public ItemViewHolder(View view)
	{
		super(view);
		title = (TextView) view.findViewById(R.id.textViewItemTitle);
		details = (TextView) view.findViewById(R.id.textViewItemDetails);
		feedTitle = (TextView) view.findViewById(R.id.textViewItemFeedTitle);
		actionImage = (ImageView) view.findViewById(R.id.imageViewItemAction);
		feedImage = (ImageView) view.findViewById(R.id.imageViewItemFeed);
		contextButton = view.findViewById(R.id.imageButtonItemContext);
		footerText = (TextView) view.findViewById(R.id.textViewFooter);
	}
}
