package com.welrifen.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for backgrounds: a box blur over a copy scaled down to a quarter (the view scales
 * it up again, which blurs it further).
 */
public class ImageBlurifier
{
	private static final float SCALE = 0.25f;
	private static final int RADIUS = 4;

	public Bitmap blurify(Context context, Bitmap image)
	{
		int w = Math.max(1, Math.round(image.getWidth() * SCALE));
		int h = Math.max(1, Math.round(image.getHeight() * SCALE));
		int[] pixels = new int[w * h];
		Bitmap.createScaledBitmap(image, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = blur(blur(pixels, w, h, 1, 0), w, h, 0, 1);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** One pass along (dx, dy): each pixel becomes the mean of its neighbours within RADIUS. */
	private static int[] blur(int[] in, int w, int h, int dx, int dy)
	{
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -RADIUS; k <= RADIUS; k++)
				{
					int xx = x + k * dx, yy = y + k * dy;
					if (xx < 0 || yy < 0 || xx >= w || yy >= h)
						continue;
					int c = in[yy * w + xx];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		return out;
	}
}
