/*
 * Base for builders that return a TabView for the Activity held in context.
 */
package com.ralriLor;

import android.app.Activity;

public abstract class TabHostProvider {

	    public Activity context;

	    public TabHostProvider(Activity context) {
	        this.context = context;
	    }

	    public abstract TabView getTabHost(String Category);

	}
