/*
 * Holds public fields that describe one image and a preferences handle, with no behavior of its
 * own.
 */
package com.ralriLor;

import android.content.SharedPreferences;

public class ImageItem {

	public String imagePath;
	public String imageType;
	public String imageAuth;
	public Integer imageId;
	public int imageSize;
	public String imageName;
	public SharedPreferences prefs;
}
