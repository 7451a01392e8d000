/*
 * Returns a member's picture as a Bitmap. If the URL is a placeholder, it uses a bundled drawable
 * chosen by the member's code. Otherwise it downloads the image from MainActivity.IMAGE_URL plus
 * the given path. Each result is also stored in the static Profile_pic, which every call
 * overwrites. The download blocks while it runs, so callers should stay off the UI thread.
 */
package com.ralriLor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Imagebitmap extends MainActivity {

	public static Bitmap Profile_pic=null;
	static Bitmap setMemberImage(String url, int myGender, Context context) {
		// Only the exact strings "null", "NULL" or a single space count as having no picture.
		// Anything else is treated as a path to download.
		if (url.equals("null") || url.equals("NULL") || url.equals(" ")) {
			// Codes 1, 2, 4 and 8 have their own image; any other code gets the default one.
			switch (myGender) {
			case 1:
				Profile_pic = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.women);
				break;
			case 2:
				Profile_pic = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.man_1);
				break;
			case 4:
				Profile_pic = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.man_women_a);
				break;
			case 8:
				Profile_pic = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.man_women);
				break;
			default:
				Profile_pic = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.man_women_a);
				break;
			}
		} else {
			// The path is added directly after IMAGE_URL, with no separator inserted between them.
			String urlfor = MainActivity.IMAGE_URL + url;
			Log.d("urlfor", urlfor);
			Profile_pic = downloadFile(urlfor);
			
		}

		return Profile_pic;
	}
	/**
	 * Returns null when an IOException is printed or when the stream cannot be decoded as an
	 * image.
	 */
	public static Bitmap downloadFile(String fileUrl) {
		Bitmap bmImg = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmImg = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmImg;
	}
}
