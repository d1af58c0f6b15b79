package com.welrifen.core.feed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;

/** One row of the feed list (layout feed_row): the feed's image and title. */
public class FeedViewHolder extends RecyclerView.ViewHolder
{
	/** Told when a feed is picked; humanTouch is false for a selection the app makes itself. */
	public interface IFeedSelected
	{
		void onSelected(Channel channel, boolean humanTouch);
	}

	private final TextView title;
	private final ImageView image;

	public FeedViewHolder(View row)
	{
		super(row);
		title = (TextView) row.findViewById(R.id.feedRowTitle);
		image = (ImageView) row.findViewById(R.id.feedRowImage);
	}

	/** Shows the channel; a tap on the row reports it to the listener, if there is one. */
	public void bind(final Channel channel, final IFeedSelected listener)
	{
		title.setText(channel.getTitleOrNickname().length() > 0 ? channel.getTitleOrNickname() : channel.getUrl());
		Bitmap bitmap = channel.getImage().getImageBitmap(true);
		if (bitmap != null)
			image.setImageBitmap(bitmap);
		else
			image.setImageResource(R.drawable.albumart_mp_unknown_2);
		itemView.setOnClickListener(listener == null ? null : new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				listener.onSelected(channel, true);
			}
		});
	}
}
