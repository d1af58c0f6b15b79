/*
 * Chooses a MIME type for an item. It uses the item's declared type when Android's MimeTypeMap
 * knows it, and otherwise maps the file name's lowercased extension.
 */
package com.welrifen.core;

import android.webkit.MimeTypeMap;

import com.welrifen.core.item.Item;
import com.welrifen.util.FileUtil;

public final class MimeUtil
{
	private static MimeTypeMap map = MimeTypeMap.getSingleton();

	private MimeUtil()
	{
	}

	public static String getMimeType(Item item, String filename)
	{
		String mimeType;
		if (map.hasMimeType(item.getMimeType()))
		{
			mimeType = item.getMimeType();		
		}
		else
		{
			String ext = FileUtil.getExtension(filename).toLowerCase();
			// Returns null when the extension has no mapping.
			mimeType = map.getMimeTypeFromExtension(ext);
		}
		return mimeType;
	}
	
}
