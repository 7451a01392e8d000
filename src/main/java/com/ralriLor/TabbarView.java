/*
 * Builds a bottom bar of five tabs. Each tab is a Tab holding an Intent for its member-list
 * activity, plus a normal icon and a selected icon. The tabs are added in order One to Five. The
 * new-members layout is shown first, to match the first tab. Each call to getTabHost creates a new
 * TabView and new Tabs, replacing the ones held in the fields.
 */
package com.ralriLor;

import android.app.Activity;
import android.content.Intent;

public class TabbarView extends TabHostProvider {

	private TabView tabView;
	private Tab firstTab;
	private Tab secondTab;
	private Tab thirdTab;
	private Tab fourTab;
	private Tab fiveTab;

	public TabbarView(Activity context) {
		super(context);
	}

	public TabView getTabHost(String Category) {

		// A new view is made on every call, so callers should keep the returned instance.
		tabView = new TabView(context);

		tabView.setBackgroundID(R.drawable.toolbar_black);

		// first tab
		firstTab = new Tab(context,"One");
		firstTab.setIntent(new Intent(context,NewMembersActivity.class));
		firstTab.setIcon(R.drawable.new_member);
		firstTab.setIconSelected(R.drawable.new_member1);

		// second tab
		secondTab = new Tab(context,"Two");
		secondTab.setIntent(new Intent(context,
				OnlineMembersActivity.class));
		secondTab.setIcon(R.drawable.online_a);
		secondTab.setIconSelected(R.drawable.online1);


		// Third tab
		thirdTab = new Tab(context, "Three");
		thirdTab.setIntent(new Intent(context,MyWatchesActivity.class));
		thirdTab.setIcon(R.drawable.my_watches);
		thirdTab.setIconSelected(R.drawable.my_watches1);

		// fourTab
		fourTab = new Tab(context, "Four");
		fourTab.setIntent(new Intent(context,FeaturedMembersActivity.class));
		fourTab.setIcon(R.drawable.featured);
		fourTab.setIconSelected(R.drawable.featured1);

		// fiveTab
		fiveTab = new Tab(context, "Five");
		fiveTab.setIntent(new Intent(context,BoomarksMembersActivity.class));
		fiveTab.setIcon(R.drawable.bookmarks);
		fiveTab.setIconSelected(R.drawable.bookmarks1);
		
		//add all tabs 
		tabView.addTab(firstTab);
		tabView.addTab(secondTab);
		tabView.addTab(thirdTab);
		tabView.addTab(fourTab);
		tabView.addTab(fiveTab);
		

		//show the new members layout by default
		tabView.setCurrentView(R.layout.newmembers);

		return tabView;
	}

}
