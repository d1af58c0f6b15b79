/*
 * Checks getView on an anonymous subclass that inflates the platform one-line list layout and
 * writes the position followed by the content. A null convertView makes it inflate a new row and
 * apply a themed StateListDrawable background. With theming turned off, passing the row back
 * reuses that same view, repopulates it, and leaves its background unset.
 */
package com.welrifen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoggAdapterTest
{
	@Test
	public void getViewInflatesNewRowsReusesOldOnesAndThemesOnlyWhenAsked()
	{
		DoggAdapter<String> adapter = new DoggAdapter<String>(RuntimeEnvironment.getApplication())
		{
			protected int getLayoutId()
			{
				return android.R.layout.simple_list_item_1;
			}

			protected void populateView(View view, String content, int position)
			{
				((TextView) view).setText(position + content);
			}
		};
		adapter.addAll(Arrays.asList("a", "b"));
		TextView row = (TextView) adapter.getView(1, null, null);
		assertEquals("1b", row.getText().toString());
		assertTrue(row.getBackground() instanceof StateListDrawable);

		adapter.setApplyTheme(false);
		// The background is cleared first, so the null assertion shows that the second getView did
		// not set one.
		row.setBackground(null);
		assertSame(row, adapter.getView(0, row, null));
		assertEquals("0a", row.getText().toString());
		assertNull(row.getBackground());
	}
}
