/*
 * Builds a whole screen as a vertical layout: the inflated currentView layout takes all spare
 * height, and a bar below it holds one equal-width icon per added tab. The index passed to render
 * marks the current tab with its selected icon and no click handler. Every other icon starts its
 * tab's intent and finishes the hosting activity. setCurrentView and addTab must be called before
 * render.
 */
package com.ralriLor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Builds a screen from its layout above a bar with one icon per tab; touching another tab opens
 * that tab's screen in place of this one.
 */
public class TabView {

	private Activity context;
	private ArrayList<Tab> tabs = new ArrayList<Tab>();
	private int backgroundID, currentView;

	public TabView(Activity context) {
		this.context = context;
	}

	public void setBackgroundID(int backgroundID) {
		this.backgroundID = backgroundID;
	}

	public void addTab(Tab tab) {
		tabs.add(tab);
	}

	public void setCurrentView(int layout) {
		currentView = layout;
	}

	public View render(int index) {
		LinearLayout screen = new LinearLayout(context);
		screen.setOrientation(LinearLayout.VERTICAL);
		View content = LayoutInflater.from(context).inflate(currentView, null);
		// Height 0 with weight 1 lets the content fill whatever height the bar leaves.
		screen.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundResource(backgroundID);
		for (int i = 0; i < tabs.size(); i++) {
			final Tab tab = tabs.get(i);
			ImageView icon = new ImageView(context);
			icon.setImageResource(i == index ? tab.iconSelected : tab.icon);
			if (i != index) {
				icon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.startActivity(tab.intent);
						context.finish();
					}
				});
			}
			bar.addView(icon, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		screen.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return screen;
	}
}
