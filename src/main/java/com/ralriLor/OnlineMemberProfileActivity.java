/*
 * Shows another member's profile as two tabs, an info tab and a photos tab, each backed by its own
 * activity. onCreate reads a profile id, a username and an index from the launching intent. It
 * stores the first two in MainActivity statics, which the info tab reads, and titles the screen
 * with the name. The index only picks which image the top-left button shows, and every choice
 * closes the screen. The bookmark button sends MainActivity.USER_ID and GUEST_USER_ID; the chat
 * and mail buttons start their screens.
 */
package com.ralriLor;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class OnlineMemberProfileActivity extends TabActivity implements TabHost.OnTabChangeListener{
	ImageButton online;
	ImageButton imagebutton1;
	private ImageButton Bookmark;
	@SuppressWarnings("deprecation")
	TabHost tabHost;
	/**
	 * Holds the bookmark reply; it is written by the worker thread and read in the runOnUiThread
	 * callback that follows it.
	 */
	Map<String, String> result = new HashMap<String, String>();
	String Name;
	TextView mainname;
	private ImageButton messagebox;
	private ImageButton chat;
	ImageButton mywatchs,feautred,saved,bookmark;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinememberprofile);
		 TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
         tabHost.setOnTabChangedListener(this);
         
         // The launching intent must carry profile_id, username and index, as getExtras() is used
         // without a check. The two statics are set before the tabs are added, so the info tab can
         // read them when it starts.
         MainActivity.Profile_Guestuser=getIntent().getExtras().getString("profile_id");
 		MainActivity.profileinfo_username=getIntent().getExtras().getString("username");
 		int index=getIntent().getExtras().getInt("index");
        Log.d("index value ", " "+index);
        
		TabHost.TabSpec tab1 ;
		TabHost.TabSpec tab2 ;
		
		Resources res = getResources(); 
		tab1=tabHost.newTabSpec("tid1");
		tab2=tabHost.newTabSpec("tid2");
		
		mainname=(TextView)findViewById(R.id.MenuTop);
		tab1.setIndicator("",res.getDrawable(R.drawable.tab_profile))
					.setContent(new Intent(this, OnlineMemberProfileInfoActivity.class));
		
		tab2.setIndicator("",res.getDrawable(R.drawable.tab_photos))
					.setContent(new Intent(this,OnlineMemberProfilePhotoActivity.class));
		
		
		// Names over six characters are cut to six plus two dots; for example, "Jonathan" becomes
		// "Jonath..", while "Sam" is kept whole.
		if(MainActivity.profileinfo_username.length()>6){
			Name=MainActivity.profileinfo_username.substring(0, 6)+"..";		
		}
		 else{Name=MainActivity.profileinfo_username;}
		mainname.setText(Name+"'s Profile");
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		
        // Every tab indicator gets the same light background, and the current tab is set to it
        // again, so selected and unselected tabs look alike.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {  
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#F0EDEC"));  
           
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#F0EDEC"));  
               
		// Each index points the same online button at a different image, and every case just
		// finishes, returning to the screen that started this one. An index outside 0 to 6 leaves
		// the button with its layout image and no listener.
		switch(index){
		case 0 : 
		     imagebutton1 =(ImageButton)findViewById(R.id.online);
			 imagebutton1.setImageResource(R.drawable.newbigbutton);
			 imagebutton1.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						finish();
					}
				});
			 break;
		case 1: 
			 online =(ImageButton)findViewById(R.id.online);
			 online.setImageResource(R.drawable.onlinebutton);
			 online.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							finish();
						}
					});
		   
		    break;
		case 2:
			mywatchs =(ImageButton)findViewById(R.id.online);
			mywatchs.setImageResource(R.drawable.mywatchs);
			mywatchs.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
		    break;
		
		case 3:
			feautred =(ImageButton)findViewById(R.id.online);
			feautred.setImageResource(R.drawable.featuredbutton);
			feautred.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
		   
		    break;
		case 4:
			bookmark =(ImageButton)findViewById(R.id.online);
			bookmark.setImageResource(R.drawable.bookmarkslargebutton);
			bookmark.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
		   
		    break;
		case 5:
			saved =(ImageButton)findViewById(R.id.online);
			saved.setImageResource(R.drawable.search_back);
			saved.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
		   
		    break;
		case 6:
			saved =(ImageButton)findViewById(R.id.online);
			saved.setImageResource(R.drawable.search_back);
			saved.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
		   
		    break;
	      }
		Bookmark=(ImageButton)findViewById(R.id.bookmark);
		Bookmark.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
		
				// The bookmark is sent off the UI thread; the reply's message is shown back on it.
				new Thread() {
					public void run() {
						// The request blocks, so it runs on this worker thread; the toast shows UI
						// and is therefore posted back with runOnUiThread.
						result=JsonImplementation.SelectJsonActivity("Bookmark_Profile/?pid="+MainActivity.USER_ID+"&bid="+MainActivity.GUEST_USER_ID+"",14);		
						runOnUiThread(new Runnable() {
							public void run() {
								 /** Display Toast Message With Response Message, or the connection error when there is none */
								Toast.makeText(OnlineMemberProfileActivity.this,""+(result.get("message") == null ? MainActivity.CONNECTION_ERROR : result.get("message")) , Toast.LENGTH_SHORT).show();
							}
						});
					}
				}.start();
			}
		});
		
	
		 chat=(ImageButton)findViewById(R.id.chat);
		 chat.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v){
				
				// Starts the chat screen without extras; this profile stays beneath it on the back
				// stack.
				Intent i=new Intent(OnlineMemberProfileActivity.this,ChatwithMemberActivity.class);
				startActivity(i);
			}
		});
	
	 messagebox=(ImageButton)findViewById(R.id.msgbox);
	 messagebox.setOnClickListener(new View.OnClickListener(){
		
		public void onClick(View v){
			
			// Starts the mail compose screen without extras, also leaving this profile beneath it.
			Intent i=new Intent(OnlineMemberProfileActivity.this,MailToActivity.class);
			startActivity(i);
		 }
	  });
	}

	/**
	 * Required by the listener registered in onCreate; a tab switch takes no action here.
	 */
	public void onTabChanged(String tabId) {
		
		
	}
	
	
	
}
