package com.ralriLor;

import android.app.Activity;
import android.content.Intent;

/**
 * One entry of the bottom tab bar: the screen it opens and its two icons.
 */
public class Tab {

	public Activity context;
	public String name;
	public Intent intent;
	/**
	 * icon shows while the tab is not current; iconSelected shows when it is.
	 */
	public int icon, iconSelected;

	public Tab(Activity context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIconSelected(int iconSelected) {
		this.iconSelected = iconSelected;
	}
}
