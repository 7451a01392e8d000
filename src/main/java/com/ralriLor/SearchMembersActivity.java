/*
 * Hosts two tabs: a new search, shown by NewSearchMembersActivity, and saved searches, shown by
 * SavedSearchMembersActivity. Each tab runs its activity as the tab's content. onCreate builds
 * both specs with image indicators and no text, then adds them in that order. Every tab header
 * gets the same light colour, and a back button returns to the home screen.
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

public class SearchMembersActivity extends TabActivity implements TabHost.OnTabChangeListener
{
	TabHost tabHost;
	private ImageButton BackMenu_Button;
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchmembers);
        BackMenu_Button =(ImageButton)findViewById(R.id.Back_Button);
 	    final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);	
        tabHost.setOnTabChangedListener(this);
        Resources res = getResources();
	    TabHost.TabSpec newspec;
	    TabHost.TabSpec savedspec;
	    newspec = tabHost.newTabSpec("tid1");
	    savedspec = tabHost.newTabSpec("tid2");
	    newspec.setIndicator("", res.getDrawable(R.drawable.tab_newsearch))
    	     .setContent(new Intent(this, NewSearchMembersActivity.class));
	    savedspec.setIndicator("", res.getDrawable(R.drawable.tab_savedsearch))
	         .setContent(new Intent(this,SavedSearchMembersActivity.class));
	    tabHost.addTab(newspec);
	    tabHost.addTab(savedspec);
	    // Each header gets the same colour, and the current tab is painted that colour again
	    // below, so the selected tab looks like the others.
	    for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
        {
	            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#F0EDEC"));
	    }  
	    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#F0EDEC")); 
	    BackMenu_Button.setOnClickListener(new View.OnClickListener() 
        {
	    	@Override
		    public void onClick(View v)
		    {
               // Finishing after starting the home screen keeps this screen off the back stack.
               startActivity(new Intent(SearchMembersActivity.this,HomeScreenActivity.class));
               finish();
		    }
	    });
    }
	/**
	 * Registered in onCreate, but it does nothing when the tab changes.
	 */
	@Override
	public void onTabChanged(String tabId) {
		
	}
}
