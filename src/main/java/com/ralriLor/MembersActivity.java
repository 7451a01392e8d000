/*
 * Builds a two-tab members screen, NEW and SAVED, each backed by its own activity through an
 * Intent. It opens on the SAVED tab, fixes the tab indicator height and offers a back button to
 * the home screen.
 */
package com.ralriLor;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;

public class MembersActivity extends TabActivity implements TabHost.OnTabChangeListener {

	TabHost tabHost;
	private ImageButton BackMenu_Button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.members);
		BackMenu_Button = (ImageButton) findViewById(R.id.Back_Button);

		// This local variable hides the tabHost field.
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		TabHost.TabSpec newspec = tabHost.newTabSpec("tid1");
		TabHost.TabSpec savedspec = tabHost.newTabSpec("tid2");

		// For Tab One
		newspec.setIndicator("NEW").setContent(
				new Intent(this, NewSearchMembersActivity.class));

		savedspec.setIndicator("SAVED").setContent(
				new Intent(this, SavedSearchMembersActivity.class));
		tabHost.addTab(newspec);
		tabHost.addTab(savedspec);
		// Each tab indicator's layout height is set to 30 pixels.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 30;
		}
		// Opens on the SAVED tab at index 1 instead of the first tab.
		tabHost.setCurrentTab(1);
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 30;
		BackMenu_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MembersActivity.this,
						HomeScreenActivity.class));
				// Finishing this screen keeps it from staying under the home screen.
				finish();
			}
		});
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
