/*
 * Shows the list of members currently online inside a tab layout. onCreate builds the tab view and
 * calls SetContents, which opens the shared progress dialog and starts a background thread. That
 * thread waits two seconds, fetches the Online_Members JSON and turns each member into a row map
 * holding a rounded profile bitmap, then posts to a handler that runs on the main thread. The
 * handler dismisses the dialog and either alerts that nobody is online or binds the rows to the
 * list, where a tap opens that member's profile.
 */
package com.ralriLor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMembersActivity extends ListActivity
{
	/**
	 * Built only when the count is zero, just before showAlert uses it.
	 */
	public AlertDialog.Builder alertbox;
	private ImageButton MenuBack_Button, SearchButton;

	private TabHostProvider tabProvider;
	private TabView tabView;
	public JSONObject json;

	/**
	 * SEX and custom are rewritten for each member in run() and copied into that member's row map,
	 * so they only hold values from the latest member processed.
	 */
	String SEX, custom, image, mm;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		tabProvider = new TabbarView(this);
		tabView = tabProvider.getTabHost("main"); 
		tabView.setCurrentView(R.layout.onlinemembers);
		setContentView(tabView.render(1)); 


		// Loading starts before the buttons are wired; the list itself fills later, when the
		// background thread's message reaches the handler.
		SetContents();

		TextView headline = (TextView)findViewById(R.id.toolbar);  
		headline.setTypeface(MainActivity.Ubuntu(OnlineMembersActivity.this));
		MenuBack_Button=(ImageButton)findViewById(R.id.Back_Button);
		SearchButton=(ImageButton)findViewById(R.id.Search_Button);


		// Both buttons finish this screen after starting the next one, so going back from there
		// does not return here.
		MenuBack_Button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{				
				startActivity(new Intent(OnlineMembersActivity.this,HomeScreenActivity.class));
				finish();

			}
		});
		SearchButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{				
				startActivity(new Intent(OnlineMembersActivity.this,SearchMembersActivity.class));
				finish();
			}
		});

	} //END iF ONCREATE*********


	private void SetContents()
	{		
		// The dialog is kept in a static MainActivity field so the handler can dismiss it once the
		// thread reports back.
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(OnlineMembersActivity.this, "", "Loading.....");
		DownloadBackgroundThread dbThread = new DownloadBackgroundThread(); 
		dbThread.start(); // INITIATE THE THREAD INSTANCE...	

	}
	private class DownloadBackgroundThread extends Thread
	{
		/**
		 * Filled by run() off the main thread and read by the handler only after run() has sent
		 * its message, so the two never touch it at once.
		 */
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		/**
		 * Starts at -1 so it differs from the zero that means no members; it stays -1 if the
		 * response cannot be read, and the handler then shows an empty list instead of the alert.
		 */
		int count = -1;

		/**
		 * Created when the thread object is constructed on the UI thread, so handleMessage runs on
		 * the main thread; it shows what run() fetched in the background.
		 */
		private Handler handler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				// Dismissed before the count check so an early return on zero members still clears
				// the dialog.
				MainActivity.PROGRESSDIALOG.dismiss();
				if (count == 0) 
				{
					alertbox = new AlertDialog.Builder(OnlineMembersActivity.this);
					showAlert("No Members Online");
					return; // Stop here!
				}

				// Each key in the string array is read from a row map and put into the view at the
				// same index, so "DOB", e.g. "25 Years old", goes into the age text view.
				SimpleAdapter adapter = new SimpleAdapter(
						OnlineMembersActivity.this, mylist,
						R.layout.searchresultslistitem,
						new String[] { "username", "DOB", "custom_location","Country_str_name", "SEX", "Profile_Pic" },
						new int[] { R.id.tv_searchresults_membername,
						R.id.tv_searchresults_maleage,
						R.id.tv_searchresults_place_city,
						R.id.tv_searchresults_country,
						R.id.tv_searchresults_gender,
						R.id.member_photo });

				// Needed because Profile_Pic holds a Bitmap rather than text.
				adapter.setViewBinder(new MyViewBinder());
				setListAdapter(adapter);
				MainActivity.PROGRESSDIALOG.dismiss();

				final ListView lv = getListView();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					public void onItemClick(AdapterView<?> parent,View view, int position, long id)
					{
						@SuppressWarnings("unchecked")
						HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
						Intent i = new Intent(OnlineMembersActivity.this,OnlineMemberProfileActivity.class);

						i.putExtra("profile_id", o.get("profile_id"));
						i.putExtra("username", o.get("username"));

						i.putExtra("index",1);
						startActivity(i);
					}
				});

			}
			class MyViewBinder implements SimpleAdapter.ViewBinder 
			{
				/**
				 * Returns true only for a Bitmap going into an ImageView; returning false for
				 * every other pair lets SimpleAdapter bind it as text in its usual way.
				 */
				public boolean setViewValue(View view, Object data,String textRepresentation) 
				{
					boolean bound = false;

					if ((view instanceof ImageView) & (data instanceof Bitmap)) 
					{
						ImageView iv = (ImageView) view;
						Bitmap bm = (Bitmap) data;							
						iv.setImageBitmap(bm);
						bound = true;

					}

					return bound;
				}
			}

			// Relies on alertbox having been built first, as handleMessage does before calling
			// this.
			public void showAlert(String msg)
			{
				alertbox.setMessage(msg);
				alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						arg0.dismiss();
					}
				});

				alertbox.show();
			}

		};

		public void run() 
		{
			try
			{
				// If interrupted, the stack trace is printed and loading goes on without the rest
				// of the wait.
				sleep(2000); // SHORT DELAY BEFORE LOADING THE LIST
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// A null result falls through to the NullPointerException catch below, with count
			// still -1.
			json=JsonImplementation.getJSONfromURL("Online_Members");

			try 
			{
				count = json.getInt("count");
				if (count != 0)
				{
					Log.i("count is", count + "");
					JSONArray members = json.getJSONArray("result");
					for (int i = 0; i < members.length(); i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject e = members.getJSONObject(i);

						// The digits are checked in this order, so a value holding several of them
						// takes the first match: "18" gives Modle, not Band.
						if (e.getString("sex").contains("1"))
						{
							SEX = "Modle";
						} 
						else if (e.getString("sex").contains("2"))
						{
							SEX = "Photographer";
						} 
						else if (e.getString("sex").contains("4"))
						{
							SEX = "Basic Member";
						} 
						else if (e.getString("sex").contains("8"))
						{
							SEX = "Band";
						} 

						// Location text containing null, such as a JSON null read back as the text
						// "null", is shown as a single space.
						if (e.getString("custom_location").contains("null"))
						{
							custom = " ";
							Log.i("Location for null", custom);
						} 
						else 
						{
							custom = e.getString("custom_location");
							Log.i("Location", custom);
						}

						map.put("count", String.valueOf(i));
						// These MainActivity fields are overwritten for each member, so after the
						// loop they hold the last member's id and username.
						MainActivity.Profile_id1 = e.getString("profile_id");
						map.put("profile_id", e.getString("profile_id"));
						MainActivity.profileinfo_username = e.getString("username");
						map.put("username", MainActivity.profileinfo_username);
						map.put("DOB", e.getString("DOB")+ " Years old");
						map.put("custom_location", custom);
						map.put("Country_str_name", e.getString("Country_str_name"));
						// The comma is added here, so the gender text reads like "Band," in the
						// row.
						map.put("SEX", SEX + ",");

						Bitmap memberimg = SetProfileImage.setMemberImage(e.getString("Profile_Pic"),e.getInt("sex"),OnlineMembersActivity.this);
						// The sex code also goes to the image lookup as an int; the bitmap is then
						// given rounded corners before it goes into the row.
						Bitmap mimg = ImageHelper.getRoundedCornerBitmap(memberimg,12);

						map.put("Profile_Pic", mimg);
						mylist.add(map);
					}
				}
			}
			catch (JSONException e) 
			{
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
			catch (NullPointerException e)
			{

			}
			// Sent after both catches, so a parse failure still reaches the handler and the
			// progress dialog is dismissed.
			handler.sendEmptyMessage(0);
		}
	};
}
