/*
 * Shows the signed-in member's own profile. onCreate binds the caption labels and value fields. If
 * CheckConnectivity reports a connection, it starts LongOperation, which downloads the profile off
 * the UI thread, copies its fields into MainActivity's static fields and builds a rounded photo.
 * onPostExecute then fills the views from those static fields. The progress dialog lives in the
 * shared MainActivity.PROGRESSDIALOG, so onPreExecute shows it and both result branches dismiss
 * it. The toolbar buttons lead to the home, sign-in or notification screens, and the hide button
 * only makes parts of the bar invisible.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class MyProfileMemberActivity extends Activity {
	private ImageButton BackMenu_Button,HideButton,log_out,NotificationButton;
	/**
	 * Holds the name-value pairs of the last profile download, replaced as a whole by
	 * doInBackground; onPostExecute reads the copies kept in MainActivity, not this map.
	 */
	Map<String, String> result = new HashMap<String, String>();	
	TextView toolbar,Notification_Number,HEAD,IAM,LOOK,BIRTH,REAL,MATCH,UserName,
	Text_Iam,Text_LookingFor,Text_RealName,Text_Headline,Text_DOB,Text_MatchAge,Text_GeneralDescription;
	public ImageView profile_image,Seperationline;
	/**
	 * Rounded profile photo built in doInBackground and shown in onPostExecute; it is assigned
	 * only when every earlier step of the download has succeeded.
	 */
	Bitmap bitmap;
	@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofilemember);

		Seperationline=(ImageView)findViewById(R.id.Seperationline);
		BackMenu_Button = (ImageButton)findViewById(R.id.backbutton);
		NotificationButton=(ImageButton)findViewById(R.id.NotificationBar);
		
		IAM=(TextView)findViewById(R.id.iam_1);
		// Only the six caption labels get the Ubuntu face from MainActivity; the value fields are
		// not given a face here.
		IAM.setTypeface(MainActivity.Ubuntu(this));
		
		LOOK=(TextView)findViewById(R.id.Look_1);
		LOOK.setTypeface(MainActivity.Ubuntu(this));
		
		BIRTH=(TextView)findViewById(R.id.birth_1);
		BIRTH.setTypeface(MainActivity.Ubuntu(this));
		
		REAL=(TextView)findViewById(R.id.real_1);
		REAL.setTypeface(MainActivity.Ubuntu(this));
		
		HEAD=(TextView)findViewById(R.id.head_1);
		HEAD.setTypeface(MainActivity.Ubuntu(this));
		
		MATCH=(TextView)findViewById(R.id.match_1);
		MATCH.setTypeface(MainActivity.Ubuntu(this));
		
		log_out=(ImageButton) findViewById(R.id.logout);
		HideButton=(ImageButton) findViewById(R.id.HideButton);
		toolbar=(TextView) findViewById(R.id.BottomNavigationBar);
		Notification_Number=(TextView)findViewById(R.id.Notification_Number);
		profile_image = (ImageView)findViewById(R.id.memberphoto);
	
		UserName=(TextView)findViewById(R.id.tv_username);
		Text_Iam=(TextView)findViewById(R.id.txt_iam);
		Text_LookingFor=(TextView) findViewById(R.id.txt_lookingfor);
		Text_RealName=(TextView)findViewById(R.id.txt_realname);
		Text_Headline=(TextView)findViewById(R.id.txt_heading);
		Text_DOB=(TextView)findViewById(R.id.txt_dob);
		Text_MatchAge=(TextView) findViewById(R.id.txt_matchage);
		Text_GeneralDescription=(TextView)findViewById(R.id.txt_generaldescrpiption);
		
		// Without a connection no download starts, so the value fields keep what the layout gives
		// them and only a toast reports the error.
		if(CheckConnectivity.isOnline(this)){
			new LongOperation().execute("");
		}
		else
		{
			Toast.makeText(this, ""+MainActivity.CONNECTION_ERROR , Toast.LENGTH_SHORT).show();		
		}
		BackMenu_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar back button opens the home screen explicitly, while the hardware
				// Back key, through onKeyDown, only finishes this activity.
				startActivity(new Intent(MyProfileMemberActivity.this,HomeScreenActivity.class));
				MyProfileMemberActivity.this.finish();
			}
		});
		
		log_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MyProfileMemberActivity.this, SignInActivity.class);
				// CLEAR_TASK with NEW_TASK clears the whole task, this profile and the screens under
				// it too, so Back after logging out cannot return to them.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		
		Notification_Number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyProfileMemberActivity.this,NotificationActivity.class));
				MyProfileMemberActivity.this.finish();
				
			}
		});
		// Hides the notification count, bottom bar, this button, the notification button and the
		// separator line; nothing in this class makes them visible again.
		HideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Notification_Number.setVisibility(TextView.INVISIBLE);
				toolbar.setVisibility(TextView.INVISIBLE);
				HideButton.setVisibility(TextView.INVISIBLE);
				NotificationButton.setVisibility(TextView.INVISIBLE);
				Seperationline.setVisibility(TextView.INVISIBLE);
			}
		});	
	}
			@Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {        
		        // Back is consumed here and routed to backButtonPressed, which just finishes;
		        // every other key keeps the default handling.
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		        	backButtonPressed(null);
		            return true;
		        }
		        return super.onKeyDown(keyCode, event);
		    }
			/**
			 * The View parameter is ignored; onKeyDown passes null.
			 */
			public void backButtonPressed(View v) {
			  finish();			  
			}
	private  class LongOperation extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() {
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(MyProfileMemberActivity.this    , "", "Loading..");
		}

	@Override
	protected String doInBackground(String... params) {
	try {
		// Fetches the profile of MainActivity.USER_ID as a map of strings, whose keys every
		// following step reads.
		result = JsonImplementation.SelectJsonActivity("/Profile_Detail/index.php?id="+ MainActivity.USER_ID, 3);
	    // The count value doubles as the success flag: onPostExecute treats "0" as failure,
	    // whether it came from the server here or from the catch below.
	    MainActivity.ERROR_DATA = result.get("count");
		// parseInt throws when sex or matchsex is absent or not a number; for example, matchsex
		// "x" lands in the catch, ERROR_DATA becomes "0", the later fields keep their earlier
		// values and the user sees the connection toast.
		MainActivity.SEX=Integer.parseInt(result.get("sex"));
		MainActivity.MATCH_SEX=Integer.parseInt(result.get("matchsex"));
		MainActivity.HEADLINE=result.get("headline");
		MainActivity.DOB=result.get("dob");
		MainActivity.MATCH_AGE_RANGE=result.get("matchagerange");
		MainActivity.GENERAL_DESCRIPTION=result.get("generaldescr");
		Context context1;
		context1=MyProfileMemberActivity.this;
		// Builds the member picture from the profileimage value and the parsed sex, then rounds
		// its corners through ImageHelper.
		bitmap=ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(result.get("profileimage"),MainActivity.SEX,context1),12);
		} catch (Exception e) {
	    MainActivity.ERROR_DATA = "0";
		}
		// The outcome travels through ERROR_DATA and the static fields, not through this return
		// value.
		return null;
	}
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	@Override
	protected void onPostExecute(String result) 
	{
		// Both branches dismiss the shared dialog first, since onPreExecute always shows it before
		// this runs.
		if(MainActivity.ERROR_DATA.equals("0"))
		{	
	    MainActivity.PROGRESSDIALOG.dismiss();
		Toast.makeText(MyProfileMemberActivity.this, ""+MainActivity.CONNECTION_ERROR , Toast.LENGTH_SHORT).show();		
		}
		else
		{
	    MainActivity.PROGRESSDIALOG.dismiss();
		
		// The user name comes from MainActivity.USERNAME, not from this download, and fills both
		// the title and the real-name field.
		UserName.setText(MainActivity.USERNAME);		 
		profile_image.setImageBitmap(bitmap);
		Text_Iam.setText(FindGender.getGender(MainActivity.SEX));
		Text_LookingFor.setText(FindGender.getGender(MainActivity.MATCH_SEX));
		Text_RealName.setText(MainActivity.USERNAME);
		Text_Headline.setText(MainActivity.HEADLINE);
		Text_DOB.setText(MainActivity.DOB);
		Text_MatchAge.setText(MainActivity.MATCH_AGE_RANGE);
		
		// A description equal to the text "null" is shown as an empty field.
		if(MainActivity.GENERAL_DESCRIPTION.equals("null"))
		{
		Text_GeneralDescription.setText("");
		}
		else
		{
		Text_GeneralDescription.setText(MainActivity.GENERAL_DESCRIPTION);
		}
		// The badge shows MainActivity.NOTIFICATION as it stood before; this class never updates
		// that value.
		Notification_Number.setText(MainActivity.NOTIFICATION);
	}
  }
}
}
