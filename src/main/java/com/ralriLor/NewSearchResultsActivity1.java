/*
 * Shows the members matching the search held in static MainActivity fields and lets the user save
 * that search or open a member's profile. onCreate calls SetContents, which shows a progress
 * dialog and starts DownloadBackgroundThread; that thread waits, fetches and parses the results
 * into row maps with a rounded photo bitmap, then messages its Handler, which on the main thread
 * dismisses the dialog and binds the rows through SimpleAdapter. The save dialog sends a second
 * request built from the same static fields plus a chosen name.
 */
package com.ralriLor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchResultsActivity1 extends ListActivity {
	private ImageButton SaveButton,MenuBack_Button,SearchButton;
	String SEX,Profile_id;
	int gender,looking;
	String custom;

	 TextView headline;
	Map<String, String>result=new HashMap<String, String>();
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsearchresults1);
		// The download started here reaches the list only through its Handler message, which the
		// main thread handles after onCreate has returned, so the later lookups are already done
		// by then.
		SetContents();
		headline=(TextView)findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(this));
		
		Log.i("Men or woimen", ""+MainActivity.Looking);
		SaveButton = (ImageButton) findViewById(R.id.Save_Button);
		SaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						NewSearchResultsActivity1.this);

				alert.setTitle("Save this Result");

				final EditText nameInput = new EditText(
						NewSearchResultsActivity1.this);
				alert.setView(nameInput);

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								String searchName = nameInput.getText().toString();
								// A name that is empty or only spaces shows a toast and sends
								// nothing; any other name is URL-encoded, so "my search" travels
								// as "my+search".
								if (searchName != null && searchName.trim().length() == 0) {
									Context context = getApplicationContext();
									CharSequence text ="Please enter search Name"+ searchName;
									int duration = Toast.LENGTH_LONG;
									Toast toast = Toast.makeText(context, text,duration);
									toast.show();
								} else {
									try 
									{
										searchName = URLEncoder.encode(searchName,"utf-8");
									} 
									catch (UnsupportedEncodingException e1)
									{
										e1.printStackTrace();
									}
									// The save request runs off the UI thread and sends the same parameters as the
									// search plus the encoded name. The toast says the search is saved only when the
									// site answers Success.
									final String search = "SaveSearch/?id="+MainActivity.USER_ID+""+"&sex="+MainActivity.Gender+""+"&matchSex="+MainActivity.Looking+""+"&ageRangeFrom="+MainActivity.matchTextSelected+""+"&ageRangeTo="+MainActivity.matchtexttoSelected+""+"&milesFrom="+urlEncode(MainActivity.Emaile1)+""+"&zip="+urlEncode(MainActivity.Emaile2)+""+"&onlineOnly="+MainActivity.online+""+"&withPhotoOnly="+MainActivity.Withpic+"&name="+searchName;
									new Thread() {
										public void run() {
											final JSONObject saved = JsonImplementation.getJSONfromURL(search);
											runOnUiThread(new Runnable() {
												public void run() {
													if (saved != null && saved.optString("Message").equals("Success")) {
														Toast.makeText(NewSearchResultsActivity1.this, "Search results saved...",Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(NewSearchResultsActivity1.this, "Search results not saved...",Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									}.start();

								}
							}
						});

				alert.show();
			}

		});
		// Despite its name this is the back button; it opens SearchMembersActivity and finishes
		// this screen.
		SearchButton = (ImageButton) findViewById(R.id.Back_Button);
		SearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewSearchResultsActivity1.this,SearchMembersActivity.class);
				startActivity(i);
				finish();
			}
		});




	}
	
	/**
	 * Encodes the free-text distance and zip for both queries in this class; null stays null and
	 * the raw text is kept if UTF-8 is unsupported.
	 */
	private static String urlEncode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

		private void SetContents(){
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(
				NewSearchResultsActivity1.this, "", "Loading.....");

		DownloadBackgroundThread dbThread = new DownloadBackgroundThread();
		dbThread.start();

	}
	
	private class DownloadBackgroundThread extends Thread {
		/**
		 * One map per member, keyed by the names given to SimpleAdapter plus profile_id and count;
		 * values are Strings except Profile_Pic, which holds a Bitmap.
		 */
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		/**
		 * Stays -1 until the response's count is read, so a failed parse is kept apart from an
		 * answer of zero results.
		 */
		int count = -1;

		/**
		 * The Handler is created on the thread that builds DownloadBackgroundThread, the main
		 * thread in SetContents, so handleMessage runs on that thread and shows what run()
		 * fetched in the background.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				MainActivity.PROGRESSDIALOG.dismiss();
				// Only a count of exactly 0 gives the no-results toast; a count left at -1 falls
				// through and shows whatever rows were built, possibly none.
				if(count==0)
				{
					Toast.makeText(NewSearchResultsActivity1.this, "No SearchResults...", Toast.LENGTH_SHORT).show();
					return;
				}
					
				// Keys and view ids pair by position: username, DOB, custom, SEX and Profile_Pic
				// fill the name, age, place, gender and photo views in that order.
				SimpleAdapter adapter = new SimpleAdapter(
				NewSearchResultsActivity1.this,
				mylist,
				R.layout.searchresultslistitem,
				new String[] { "username", "DOB","custom", "SEX", "Profile_Pic" }, new int[] {
				R.id.tv_searchresults_membername,R.id.tv_searchresults_maleage,R.id.tv_searchresults_place_city,R.id.tv_searchresults_gender,R.id.member_photo});
				
				adapter.setViewBinder(new MyViewBinder());
				setListAdapter(adapter);
				MainActivity.PROGRESSDIALOG.dismiss();
				final ListView lv = getListView();
				// listening to single listitem click
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id)
					{
					
					Log.i("Clicked ID", ""+view.getId());
					
					// selected item
					
					@SuppressWarnings("unchecked")
					
					HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
					Intent i = new Intent(NewSearchResultsActivity1.this, OnlineMemberProfileActivity.class);
					
					
					
					i.putExtra("profile_id",o.get("profile_id"));
					i.putExtra("username", o.get("username"));
					i.putExtra("index", 5);
					
					startActivity(i);
					
					}
				});
				
			}

			class MyViewBinder implements SimpleAdapter.ViewBinder {
				public boolean setViewValue(View view, Object data, String textRepresentation) 
				{
				boolean bound = false;
				// The non-short-circuit & still requires both tests; a Bitmap is set on its
				// ImageView here, and returning false for every other pair lets SimpleAdapter bind
				// the text views itself.
				if (view instanceof ImageView & data instanceof Bitmap) {
												
				ImageView iv = (ImageView) view;
				
				
				Bitmap bm = (Bitmap) data;
				
				iv.setImageBitmap(bm);
				bound = true;
				}
				return bound;
				}
			}
			};
			@Override
			public void run() {
				try {
				// The two-second wait happens before the search runs.
				sleep(2000);
				} catch (InterruptedException e) {
				e.printStackTrace();
				}
				// The search runs here, off the main thread, after the two-second delay.
				JSONObject json = JsonImplementation.getJSONfromURL("Search/?id="+MainActivity.USER_ID+""+"&sex="+MainActivity.Gender+""+"&matchSex="+MainActivity.Looking+""+"&ageRangeFrom="+MainActivity.matchTextSelected+""+"&ageRangeTo="+MainActivity.matchtexttoSelected+""+"&milesFrom="+urlEncode(MainActivity.Emaile1)+""+"&zip="+urlEncode(MainActivity.Emaile2)+""+"&onlineOnly="+MainActivity.online+""+"&withPhotoOnly="+MainActivity.Withpic);
				Log.i("json string ", ""+result);
				try {
					// A missing count or result array throws JSONException, caught below, so the
					// rows parsed so far are still handed to the Handler.
					count=json.getInt("count");
					if(count!=0)
					{
						Log.i("count is", ""+count);
						// Parse the JSON response into a List of Map's, which
						// contains response parameters indexed by their keys.
						JSONArray members = json.getJSONArray("result");
						Log.i("json string ",""+json.getJSONArray("result"));

						for (int i = 0; i < members.length(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							JSONObject e = members.getJSONObject(i);
							
							// The digits 1, 2, 4 and 8 are tested in that order and the first
							// match sets the label; SEX is a field, so a row matching none keeps
							// the previous row's label.
							if(e.getString("sex").contains("1"))
							{
								SEX="female";
							}
							else if(e.getString("sex").contains("2"))
							{
								SEX="male";
							}
							else if(e.getString("sex").contains("4"))
							{
								SEX="Couple";
							}
							
							else if(e.getString("sex").contains("8"))
							{
								SEX="Group";
							}
							
							
							// A custom_location containing the text null is shown as a single
							// space.
							if(e.getString("custom_location").contains("null"))
							{
								custom=" ";
							}
							else
							{
								custom=e.getString("custom_location");
							}
							
							
							map.put("count", String.valueOf(i));
							
							// These static fields are overwritten for each row, so after the loop
							// they hold the last member's profile id and username.
							MainActivity.Profile_id1=e.getString("profile_id");
							map.put("profile_id", e.getString("profile_id"));
							MainActivity.profileinfo_username=e.getString("username");
							map.put("username", e.getString("username"));
							
							// "30" is shown as "30 Years old", and the gender label below gets a
							// trailing comma.
							map.put("DOB", e.getString("DOB")+" Years old");
							
							map.put("custom",custom);
							map.put("SEX",SEX+",");
							
							
							Context context=NewSearchResultsActivity1.this;
							// SetProfileImage builds the photo from Profile_Pic, sex read as a
							// number and the context; it is then rounded with a radius of 12
							// before being stored.
							Bitmap bitmap=SetProfileImage.setMemberImage(e.getString("Profile_Pic"),e.getInt("sex"),context);
							bitmap = ImageHelper.getRoundedCornerBitmap(bitmap, 12);
							map.put("Profile_Pic",bitmap);
							mylist.add(map);
						}
					}
				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());
				}
				// Sent after parsing, also when a JSONException was caught, so handleMessage runs
				// and dismisses the progress dialog.
				handler.sendEmptyMessage(0);
			}
	}
}
