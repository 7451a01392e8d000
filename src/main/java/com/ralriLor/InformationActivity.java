/*
 * Shows a screen with four icon-only tabs and a close button that returns to the home screen. The
 * tabs show the about, terms of use, privacy policy and full-version activities. Each tab is built
 * from a TabSpec whose indicator has an empty label and a drawable, and whose content is an Intent
 * for its activity. Every tab indicator gets the same background color, and onTabChanged does
 * nothing. As a result, the selected tab is not marked by a different background.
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

/**
 * show detail information about app
 */
public class InformationActivity extends TabActivity implements
TabHost.OnTabChangeListener {

	TabHost tabHost;
	public String Member_Name,Chat_Content;
	TextView member_name,date_time,chat_content;


	public ImageButton CloseButton;


	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		 CloseButton = (ImageButton) findViewById(R.id.closeButton);

		tabHost.setOnTabChangedListener(this);
		Resources res = getResources(); // Resource object to get Drawables

		TabHost.TabSpec firstTabSpec;
		TabHost.TabSpec secondTabSpec;
		TabHost.TabSpec ThirdTabSpec;
		TabHost.TabSpec FourthTabSpec;
		// The tags "tid1" to "tid4" identify the tabs inside the TabHost. Each indicator's empty
		// label means only its drawable is shown.
		firstTabSpec = tabHost.newTabSpec("tid1");
		secondTabSpec = tabHost.newTabSpec("tid2");
		ThirdTabSpec = tabHost.newTabSpec("tid3");
		FourthTabSpec = tabHost.newTabSpec("tid4");

		firstTabSpec.setIndicator("", res.getDrawable(R.drawable.tab_aboutus))
		.setContent(new Intent(this, AboutusActivity.class));
		secondTabSpec.setIndicator("",
				res.getDrawable(R.drawable.tab_terms))
				.setContent(new Intent(this,
						TermsofUseInformationActivity.class));
		ThirdTabSpec.setIndicator("",
				res.getDrawable(R.drawable.tab_privacy)).setContent(
						new Intent(this, PrivacyPolicyActivity.class));
		FourthTabSpec.setIndicator("",
				res.getDrawable(R.drawable.tab_fullversion)).setContent(
						new Intent(this, FullVersionActivity.class));

		/** Add the tabspec to the TabHost to display. */
		tabHost.addTab(firstTabSpec);
		tabHost.addTab(secondTabSpec);
		tabHost.addTab(ThirdTabSpec);
		tabHost.addTab(FourthTabSpec);
		// The loop paints every tab indicator, and the current tab then gets the same color again.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
			.setBackgroundColor(Color.parseColor("#F0EDEC"));
		}
		tabHost.getTabWidget()
		.getChildAt(tabHost.getCurrentTab())
		.setBackgroundColor(Color.parseColor("#F0EDEC"));

				
		 CloseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Close opens the home screen and finishes, so this screen is not left on the
					// back stack.
					startActivity(new Intent(InformationActivity.this,
							HomeScreenActivity.class));
					finish();
				}
			});
	}
	@Override
	public void onTabChanged(String arg0) {

	}
}
