/*
 * Shows a list of featured members fetched as JSON, with toolbar buttons that open the home or
 * search screen. onCreate builds the tabbed layout and calls SetContents, which shows a progress
 * dialog and starts DownloadBackgroundThread. The thread's run() fetches the data, builds one map
 * per member with a rounded picture, and posts an empty message. The thread's handler then
 * dismisses the dialog and either shows an alert for a zero count or binds the rows and makes each
 * row open that member's profile. The handler reads mylist and countno only after run() has filled
 * them and sent its message.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedMembersActivity extends ListActivity {

	public AlertDialog.Builder alertbox;
	String custom, SEX;
	private ImageButton MenuBack_Button, SearchButton;
	private TabHostProvider tabProvider;
	private TabView tabView;
	TextView headline;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabProvider = new TabbarView(FeaturedMembersActivity.this); 		
		 
		 tabView = tabProvider.getTabHost("main");
		 
		 tabView.setCurrentView(R.layout.featuredmembers);   
		 
		 setContentView(tabView.render(3));
	        
	        // The download starts here, but its rows are bound later, when the handler's message
	        // is taken from the UI thread queue after onCreate has returned.
	        SetContents();
		
		MenuBack_Button=(ImageButton)findViewById(R.id.Back_Button);
		SearchButton=(ImageButton)findViewById(R.id.Search_Button);
		headline=(TextView)findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(FeaturedMembersActivity.this));
		MenuBack_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishing after starting the home screen keeps this list off the back stack.
				startActivity(new Intent(FeaturedMembersActivity.this,HomeScreenActivity.class));
				finish();
			}
		});
		
		SearchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(FeaturedMembersActivity.this,SearchMembersActivity.class));
				finish();
			}
		});
	}

	private void SetContents() {
			// The dialog is kept in a static field of MainActivity so the handler can reach it and
			// dismiss it when the data arrives.
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(this, "","Loading.....");
		DownloadBackgroundThread dbThread = new DownloadBackgroundThread();
		dbThread.start();
	}

	/**
	 * download resource
	 */

	private class DownloadBackgroundThread extends Thread {
		/**
		 * Both fields are written by run() and read by the handler. countno starts at -1, so it
		 * stays -1 if parsing fails before "count" is read, which is different from a real count
		 * of 0.
		 */
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		int countno = -1;

		/**
		 * message handler
		 */
		private Handler handler = new Handler() {

			// The handler is created with the thread object in SetContents on the UI thread, so
			// this runs there. It binds the rows that run() fetched and built in the background.
			public void handleMessage(Message msg) {
				MainActivity.PROGRESSDIALOG.dismiss();
				// Only an exact count of 0 shows the alert. A count left at -1 after a parse error
				// still goes on to bind the list, which may be empty or partial.
				if (countno == 0) {
					
					alertbox = new AlertDialog.Builder(
							FeaturedMembersActivity.this);
					showAlert("No Members found.");
					return;
				}
				// Each key feeds the view at the same position, for example "SEX" goes to
				// tv_searchresults_gender and "Profile_Pic" goes to member_photo.
				ListAdapter adapter = new SimpleAdapter(
						FeaturedMembersActivity.this, mylist,
						R.layout.searchresultslistitem, new String[] { "username",
								"DOB", "custom_location", "Country_str_name", "SEX", "Profile_Pic" }, new int[] {
								R.id.tv_searchresults_membername,
								R.id.tv_searchresults_maleage, R.id.tv_searchresults_place_city,
								R.id.tv_searchresults_country, R.id.tv_searchresults_gender,
								R.id.member_photo });
				// SimpleAdapter cannot put a Bitmap into an ImageView by itself.
				((SimpleAdapter) adapter).setViewBinder(new SimpleAdapter.ViewBinder() {
					public boolean setViewValue(View view, Object data, String textRepresentation) {
						if (data instanceof Bitmap) {
							((ImageView) view).setImageBitmap((Bitmap) data);
							return true;
						}
						// Returning false lets SimpleAdapter apply its own binding, which sets the
						// text for the string values.
						return false;
					}
				});
				setListAdapter(adapter);
				MainActivity.PROGRESSDIALOG.dismiss();
				final ListView lv = getListView();
				lv.setTextFilterEnabled(true);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cast is unchecked. The two keys read here hold the strings that
						// run() put in.
						@SuppressWarnings("unchecked")
						HashMap<String, String> o = (HashMap<String, String>) lv
								.getItemAtPosition(position);

						Intent i = new Intent(FeaturedMembersActivity.this,
								OnlineMemberProfileActivity.class);
						i.putExtra("profile_id", o.get("profile_id"));
						i.putExtra("username", o.get("username"));
						// The value 3 is the same index that onCreate passes to render for this
						// screen's tab.
						i.putExtra("index", 3);
						startActivity(i);

					}
				});

			}

			// alertbox must already be set, as the handler does just before it calls this.
			public void showAlert(String string) {
				alertbox.setMessage(string);
				alertbox.setNeutralButton("Dismiss",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();

							}
						});
				alertbox.show();

			}

		};

		/**
		 * Waits two seconds, then fetches the JSON and builds one map per member off the UI
		 * thread, then posts the message. An interruption is only printed, and the fetch still runs.
		 */
		public void run() {
			try {
				sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			JSONObject json = JsonImplementation
					.getJSONfromURL("Featured_Members/");
			try {
				// If "count" is missing, getInt throws, the catch logs it, and countno keeps its
				// value of -1.
				countno = json.getInt("count");
				if (countno != 0) {
					Log.i("count is", countno + "");
					JSONArray members = json.getJSONArray("result");
					for (int i = 0; i < members.length(); i++) {

						HashMap<String, Object> map = new HashMap<String, Object>();

						JSONObject e = members.getJSONObject(i);

						// The checks run in the order 1, 2, 4, 8 and use contains, so "12" counts
						// as "Model". If none of them matches, SEX keeps the label from the
						// previous member, because the field is shared by every row.
						if (e.getString("sex").contains("1")) {
							SEX = "Model";
						} else if (e.getString("sex").contains("2")) {
							SEX = "Photographer";
						} else if (e.getString("sex").contains("4")) {
							SEX = "Basic Member";
						} else if (e.getString("sex").contains("8")) {
							SEX = "Band";
						}

						// Any location whose text contains "null" is shown as a single space.
						if (e.getString("custom_location").contains("null")) {
							custom = " ";

							Log.i("Location for null", custom);
						} else {
							custom = e.getString("custom_location");

							Log.i("Location", custom);
						}

						// "count" is the row index as a string. No view in the adapter is bound to
						// it.
						map.put("count", String.valueOf(i));
						// These MainActivity statics are overwritten for every member, so after
						// the loop they hold the last member's values.
						MainActivity.Profile_id1 = e.getString("profile_id");
						map.put("profile_id",
								e.getString("profile_id"));
						MainActivity.profileinfo_username = e.getString("username");
						map.put("username",
								MainActivity.profileinfo_username);
						// A DOB value of "25" is shown as "25 Years old".
						map.put("DOB", e.getString("DOB") + " Years old");
						map.put("custom_location", custom);							
						map.put("Country_str_name", e.getString("Country_str_name"));												
						map.put("SEX", SEX + ",");
						Context context = FeaturedMembersActivity.this;
						Bitmap b = SetProfileImage.setMemberImage(e.getString("Profile_Pic"), e.getInt("sex"), context);
						
						Bitmap roundedBitmap = ImageHelper.getRoundedCornerBitmap(b, 12);
						map.put("Profile_Pic", roundedBitmap);
						
						mylist.add(map);

					}
				}
			} catch (JSONException e) {
				// On a parse error the rows built so far are still bound by the handler.
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
			// The message is also sent after a JSON parse error, so the dialog is dismissed and
			// whatever rows were built are still shown.
			handler.sendEmptyMessage(0);
		}

	}

}
