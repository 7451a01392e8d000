/*
 * Shows the current user's bookmarked members as a tabbed list screen. onCreate builds the tab
 * view, then SetContents shows a progress dialog and starts a background thread. After a
 * two-second pause, that thread fetches the bookmark JSON for MainActivity.USER_ID, turns each
 * member into a row map with a rounded profile bitmap, and signals its handler. The handler
 * dismisses the dialog and then either toasts an empty result or binds the rows through a
 * SimpleAdapter, and tapping a row opens that member's profile with index 4. The back and search
 * buttons start another activity and finish this one.
 */
package com.ralriLor;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoomarksMembersActivity extends ListActivity {
	/**
	 * Scratch values reused across loop iterations; if a member's sex string contains none of 1,
	 * 2, 4 or 8, SEX keeps the previous member's label (or null for the first row).
	 */
	String SEX;
	String custom;

	/** Tab Implementation Starts */

	private TabHostProvider tabProvider;
	private TabView tabView;
	private ImageButton MenuBack_Button, SearchButton;

	/** Tab Implementation Ends */

	TextView headline;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Tab Implementation Stars */

		tabProvider = new TabbarView(BoomarksMembersActivity.this);
		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.bookmarksmembers);
		setContentView(tabView.render(4));

		/** Tab Implementation Ends */
		SetContents();

		MenuBack_Button = (ImageButton) findViewById(R.id.Back_Button);

		headline = (TextView) findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(this));
		SearchButton = (ImageButton) findViewById(R.id.Search_Button);

		MenuBack_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(BoomarksMembersActivity.this,
						HomeScreenActivity.class));
				finish();

			}
		});

		SearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BoomarksMembersActivity.this,
						SearchMembersActivity.class));
				finish();
			}
		});

	}

	private void SetContents() {
		// The dialog is held in the static MainActivity.PROGRESSDIALOG and must be assigned before
		// the thread starts, because the handler dismisses it through that field.
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(
				BoomarksMembersActivity.this, "", "Loading.....");

		new DownloadBackgroundThread().start();

	}

	private class DownloadBackgroundThread extends Thread {
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		/**
		 * Starts at -1, so a JSONException before count is read skips the "No Data" toast and
		 * binds an empty list instead.
		 */
		int count = -1;

		/**
		 * The handler is created on the UI thread when the thread object is built, so
		 * handleMessage runs on the UI thread and shows what run() fetched in the background.
		 */
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				MainActivity.PROGRESSDIALOG.dismiss();
				// Only an explicit count of 0 from the server returns here, before any adapter is
				// set.
				if (count == 0) {
					Toast.makeText(BoomarksMembersActivity.this,
							"No Data Avaliable", Toast.LENGTH_SHORT).show();
					return;
				}

				// Each key fills the view id at the same position. Profile_Pic holds a Bitmap,
				// which MyViewBinder places; the other values are strings that SimpleAdapter sets
				// as text.
				SimpleAdapter adapter = new SimpleAdapter(
						BoomarksMembersActivity.this, mylist,

						R.layout.searchresultslistitem, new String[] {
								"username", "DOB", "custom_location",
								"Country_str_name", "SEX", "Profile_Pic" },
						new int[] { R.id.tv_searchresults_membername,
								R.id.tv_searchresults_maleage,
								R.id.tv_searchresults_place_city,
								R.id.tv_searchresults_country,
								R.id.tv_searchresults_gender,
								R.id.member_photo });

				adapter.setViewBinder(new MyViewBinder());
				setListAdapter(adapter);
				MainActivity.PROGRESSDIALOG.dismiss();
				final ListView lv = getListView();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Log.i("Clicked ID", "" + view.getId());
						@SuppressWarnings("unchecked")
						HashMap<String, String> o = (HashMap<String, String>) lv
								.getItemAtPosition(position);
						// The row is really a HashMap<String, Object>; the unchecked cast works
						// because profile_id and username were stored as Strings.
						Intent profileIntent = new Intent(
								BoomarksMembersActivity.this,
								OnlineMemberProfileActivity.class);
						profileIntent
								.putExtra("profile_id", o.get("profile_id"));
						profileIntent.putExtra("username", o.get("username"));

						profileIntent.putExtra("index", 4);
						BoomarksMembersActivity.this
								.startActivity(profileIntent);

					}
				});

			}

			/** Binds the profile bitmaps to the image views of the list rows */
			class MyViewBinder implements SimpleAdapter.ViewBinder {

				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					// Returning false for any other view and data pair leaves binding to
					// SimpleAdapter's default handling.
					boolean binded = false;
					if ((view instanceof ImageView) & (data instanceof Bitmap)) {
						ImageView iv = (ImageView) view;
						Bitmap bm = (Bitmap) data;
						iv.setImageBitmap(bm);
						binded = true;
					}
					return binded;
				}
			};

		};

		@Override
		public void run() {
			try {
				// An interrupt only cuts the wait short; the fetch still runs.
				sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The list and its pictures are fetched here, off the UI thread; the handler shows them.
			JSONObject json = JsonImplementation
					.getJSONfromURL("BookMarked_Members/?pid="
							+ MainActivity.USER_ID);
			try {
				// getInt throws if count is missing or not numeric, which leaves count at -1 and
				// mylist empty.
				count = json.getInt("count");
				if (count != 0) {
					Log.i("count is", "" + count);
					JSONArray members = json.getJSONArray("result");


					for (int i = 0; i < members.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject e = members.getJSONObject(i);



						// The codes are tested in order with contains, so a value such as "12"
						// matches "1" first and is labelled female.
						if (e.getString("sex").contains("1")) {
							SEX = "female";

						} else if (e.getString("sex").contains("2")) {
							SEX = "male";
						} else if (e.getString("sex").contains("4")) {
							SEX = "Couple";
						} else if (e.getString("sex").contains("8")) {
							SEX = "Group";
						}

						// Any value whose text includes "null", as org.json's getString returns
						// for a JSON null, is shown as a single space.
						if (e.getString("custom_location").contains("null")) {
							custom = " ";

							Log.i("Location for null", "" + custom);
						} else {
							custom = e.getString("custom_location");
							Log.i("Location", "" + custom);
						}

						// Retrive JSON Objects
						map.put("count", String.valueOf(i));
						// These statics are overwritten on every iteration, so after the loop they
						// hold the last member's values.
						MainActivity.Profile_id1 = e
								.getString("profile_id");
						map.put("profile_id", e.getString("profile_id"));
						MainActivity.profileinfo_username = e
								.getString("username");
						map.put("username", e.getString("username"));
						// For example, a DOB of "30" is shown as "30 Years old"; SEX likewise gets
						// a trailing comma.
						map.put("DOB",
								e.getString("DOB") + " Years old");
						map.put("custom_location", custom);
						map.put("Country_str_name",
								e.getString("Country_str_name"));



						map.put("SEX", SEX + ",");
						Context context = BoomarksMembersActivity.this;
						// The bitmap is built on this background thread and stored as an Object,
						// which is why the row maps are typed HashMap<String, Object>.
						Bitmap bitmap = ImageHelper.getRoundedCornerBitmap(
								SetProfileImage.setMemberImage(
										e.getString("Profile_Pic"), e
												.getInt("sex"),context

								), 12);
						map.put("Profile_Pic", bitmap);

						mylist.add(map);
					}
				}
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
			// Sent after both success and a JSONException, so the dialog is dismissed in both
			// cases; the what value 0 is never read.
			handler.sendEmptyMessage(0);
		}
	}

}
