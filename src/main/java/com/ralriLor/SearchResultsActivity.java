/*
 * Shows the members matched by a saved search, each with a picture, name, age, place and gender,
 * and opens a profile on tap. The search id comes from MainActivity.CRT_id, which
 * SavedSearchMembersActivity sets before starting this screen. SetContents shows the shared
 * progress dialog and starts DownloadBackgroundThread. Its run fetches the results, gets each
 * picture through SetProfileImage, rounds the picture's corners and then messages a handler. The
 * handler binds the rows on the UI thread and uses MyViewBinder for the pictures. The back button
 * returns to SearchMembersActivity.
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

public class SearchResultsActivity extends ListActivity{
	private ImageButton MenuBack_Button;
	private ImageButton SearchButton;
	private ImageButton split;
	String SEX,custom;
	TextView headline;
	public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.searchresults);
    	SetContents();
    	headline =(TextView)findViewById(R.id.toolbar);
    	// The toolbar font is supplied by MainActivity.Ubuntu.
    	headline.setTypeface(MainActivity.Ubuntu(this));
    	SearchButton=(ImageButton)findViewById(R.id.Back_Button);
		SearchButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v){
				startActivity(new Intent(SearchResultsActivity.this,SearchMembersActivity.class));
		        finish();
			}
		});
    }
	private void SetContents()
	{
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(SearchResultsActivity.this, "", "Loading.....");
        DownloadBackgroundThread DBThread = new DownloadBackgroundThread();
        DBThread.start();   
     }
	private class DownloadBackgroundThread extends Thread
    {
	  ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
	  /**
	   * Starts at -1, so a JSONException still leads the handler to bind whatever rows were parsed
	   * rather than showing the "none" toast.
	   */
	  int count = -1;
	  public void run()
      {
		 try 
         {
			 Thread.sleep(2000);
		 }
         catch (InterruptedException e) 
         {
			e.printStackTrace();
		 }
		 // The results and their pictures are fetched here, off the UI thread; the handler
		 // shows them.
					JSONObject json=  JsonImplementation.getJSONfromURL("FetchSearch/?id="+MainActivity.CRT_id+"&t");
					try 
					{
							count  = json.getInt("count");
							if(count!=0)
							{
								 Log.i("count is", ""+count+"");
								 JSONArray members = json.getJSONArray("result");
						         for(int i=0;i < members.length();i++)
							     {
								      HashMap<String, Object> map = new HashMap<String, Object>();
								      JSONObject e = members.getJSONObject(i);
								      // Codes are tested with contains in the order 1, 2, 4, 8,
								      // and the first match wins: "12" gives female. If none
								      // match, the row shows no gender.
								      if(e.getString("sex").contains("1"))
								      {
								    	  SEX = "female";
								      }
								      else if(e.getString("sex").contains("2"))
								      {
								    	  SEX = "male";
								      }
								      else if(e.getString("sex").contains("4"))
								      {
								    	  SEX = "Couple";
								      }
								      else if(e.getString("sex").contains("8"))
								      {
								    	  SEX = "Group"; 
								      }
								      else
								      {
								    	  SEX = "";
								      }
								      // Any location containing the text "null" shows as a blank.
								      if(e.getString("custom_location").contains("null"))
								      {
								    	 custom = " ";
								      }
								      else
								      {
								    	  custom = e.getString("custom_location");
								      }	
								     map.put("count",String.valueOf(i));
								     // The commas are stored inside the values, so a row reads,
								     // for example, "female," and ",30 Years old" when DOB is 30.
								     map.put("SEX",""+SEX+",");
								     // These shared fields end up holding the last member's
								     // values.
								     MainActivity.Profile_id1=e.getString("profile_id");
								     map.put("profile_id", e.getString("profile_id"));
								     MainActivity.profileinfo_username = e.getString("username");
								     map.put("username", e.getString("username"));
									 map.put("DOB", ","+e.getString("DOB")+" Years old");
									 map.put("custom_location", custom);
									 Context context = SearchResultsActivity.this;
									 // Pictures are fetched one by one on this thread. If "sex" is
									 // not an integer, getInt throws, and the members after that
									 // one are skipped while the rows already added stay.
									 Bitmap memberImage = SetProfileImage.setMemberImage(e.getString("Profile_Pic"), e.getInt("sex"),context);
									 Bitmap bitmap = ImageHelper.getRoundedCornerBitmap(memberImage, 12);
									 map.put("Profile_Pic", bitmap);
									 mylist.add(map);
						       }
							}
					} 
					   catch (JSONException e) 
					   {
							Log.e("log_tag", "Error parsing data "+e.toString());
					   }
         // Sent after parsing, whether or not it succeeded with JSON, so the dialog is dismissed.
         handler.sendEmptyMessage(0);
      }
	  // Created on the UI thread with the thread object, so handleMessage runs there and
	  // shows what run() fetched.
	  private Handler handler = new Handler()
      {
		public void handleMessage(Message msg)
		{						
					MainActivity.PROGRESSDIALOG.dismiss();
					// A count of 0 means the server found no members, and no adapter is set.
					if(count==0)
					{
						Toast.makeText(SearchResultsActivity.this ,"No SearchResults" ,Toast.LENGTH_SHORT).show();
						return;
					}
					final SimpleAdapter adapter = new SimpleAdapter
					(
						     SearchResultsActivity.this,
						     mylist,
		                     R.layout.searchresultslistitem,
		                     new String[]{"username","DOB","custom_location","SEX","Profile_Pic"},
		                     new int[]{R.id.tv_searchresults_membername,R.id.tv_searchresults_maleage,R.id.tv_searchresults_place_city,R.id.tv_searchresults_gender,R.id.member_photo}
					); 
					// For an ImageView, SimpleAdapter's default binding handles only resource ids
					// and strings, so the Bitmap stored under Profile_Pic needs this binder.
					adapter.setViewBinder(new MyViewBinder());
				    setListAdapter(adapter); 
				    MainActivity.PROGRESSDIALOG.dismiss();
				    final ListView lv = getListView();
				    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
						{
						 Log.i("Clicked ID",""+view.getId()+"");
						 @SuppressWarnings("unchecked")
						 HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
						 Intent intent = new Intent(SearchResultsActivity.this ,OnlineMemberProfileActivity.class);
						 intent.putExtra("profile_id",o.get("profile_id"));
						 intent.putExtra("username",o.get("username"));
						 // OnlineMemberProfileActivity receives the profile id and username as
						 // extras.
						 intent.putExtra("index", 6);
						 startActivity(intent);
						}
			        });     
			   }
		       // Binds Bitmap values to ImageViews; other views use the default binding
		       class MyViewBinder implements SimpleAdapter.ViewBinder 
		       {
		         @Override
			     public boolean setViewValue(View view, Object data, String textRepresentation) 
		         {
			        boolean bound = false;
			        // Returning false for any other view or value lets SimpleAdapter bind the text
			        // views itself.
			        if (view instanceof ImageView & data instanceof Bitmap) 
			        {
				        ImageView iv = (ImageView)view;
				        Bitmap bm = (Bitmap)data;
				        iv.setImageBitmap(bm);
				        bound = true;
			        }	   
				    return bound;		   
		        }
		      }	
	   };
	}
}
