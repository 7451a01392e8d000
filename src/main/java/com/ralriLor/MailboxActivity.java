/*
 * Hosts the mailbox as two tabs, an inbox and a sent list, each backed by its own activity started
 * through an Intent, under a header drawn in the shared Ubuntu typeface. The back button opens the
 * home screen and the compose button opens the new message screen, and both finish this activity
 * so it does not stay on the back stack.
 */
package com.ralriLor;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

public class MailboxActivity extends TabActivity implements TabHost.OnTabChangeListener {
	private ImageButton back_button;
	private ImageButton composebutton;
	TextView headline;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox);

		back_button = (ImageButton) findViewById(R.id.back);
		composebutton = (ImageButton) findViewById(R.id.compose);
		Resources res = getResources();

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

		headline = (TextView) findViewById(R.id.MenuTop);
		headline.setTypeface(MainActivity.Ubuntu(this));
		// create tab and set appropriate icons
		TabHost.TabSpec firstTabSpec = tabHost.newTabSpec("tid1");
		TabHost.TabSpec secondTabSpec = tabHost.newTabSpec("tid2");

		// Indicators carry an icon and an empty label; the inbox is added first, so it is the tab
		// shown when the host opens.
		firstTabSpec
				.setIndicator("", res.getDrawable(R.drawable.tab_mailinbox))
				.setContent(new Intent(this, MailboxInboxActivity.class));
		secondTabSpec.setIndicator("", res.getDrawable(R.drawable.tab_mailsent))
				.setContent(new Intent(this, MailboxSentActivity.class));

		tabHost.addTab(firstTabSpec);
		tabHost.addTab(secondTabSpec);

		// Gives every tab indicator the same light background in place of its default drawable.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabHost.getTabWidget().getChildAt(i);

			int colorPressed = Color.parseColor("#F0EDEC");
			v.setBackgroundColor(colorPressed);
		}

		// The selected tab gets that same color, so selected and unselected tabs look alike.
		final int currentTab = tabHost.getCurrentTab();
		View tabView = tabHost.getTabWidget().getChildAt(currentTab);
		int colorCurrent = Color.parseColor("#F0EDEC");
		tabView.setBackgroundColor(colorCurrent);

		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MailboxActivity.this,
						HomeScreenActivity.class));
				finish();

			}
		});

		composebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MailboxActivity.this,
						NewMessageActivity.class));
				finish();

			}
		});
	}

	@Override
	public void onTabChanged(String tabId) {

	}
}
