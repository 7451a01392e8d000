/*
 * Lists newly joined members under the shared tab bar with tab 0 selected. onCreate calls
 * SetContents, which shows the shared progress dialog and starts DownloadBackgroundThread. Its run
 * method waits, downloads the new-member list, converts each entry into a map of display strings
 * and a rounded photo, and signals the handler. The handler runs on the UI thread, dismisses the
 * dialog, and shows either a toast for an empty result or the list bound through SimpleAdapter
 * with an image binder. Selecting a row opens that member's profile, and the back and search
 * buttons replace this screen.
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

public class NewMembersActivity extends ListActivity {
	
	private ImageButton MenuBack_Button,SearchButton,split;
	/**
	 * json holds the last response, assigned by the background thread.
	 */
	public JSONObject e,json;
	TextView headline;
	/**
	 * Scratch values for the row being parsed; as fields, a sex value matching none of the tested
	 * digits keeps the previous row's label, or null on the first row.
	 */
	String SEX,custom;
	private TabHostProvider tabProvider;
	private TabView tabView;
	public int  currenttag=0;
	public int  counttag=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		tabProvider = new TabbarView(this);
		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.newmembers);
		setContentView(tabView.render(0));
		// SetContents runs before the toolbar and buttons are looked up; it needs only the content
		// view set above.
		SetContents();
		currenttag=0;
		counttag=0;
		headline=(TextView) findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(this));
		MenuBack_Button= (ImageButton) findViewById(R.id.Back_Button);
		SearchButton=(ImageButton) findViewById(R.id.Search_Button);
		MenuBack_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens the home screen and finishes this one, so this list is not kept on
				// the stack.
				startActivity(new Intent(NewMembersActivity.this,HomeScreenActivity.class));
				NewMembersActivity.this.finish();
			}
		});
			SearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(NewMembersActivity.this,SearchMembersActivity.class));
						NewMembersActivity.this.finish();
					}
				});		
	}
	private void SetContents() {
        MainActivity.PROGRESSDIALOG = ProgressDialog.show(NewMembersActivity.this, "","Loading.....");
	    DownloadBackgroundThread dbThread 
	    = new DownloadBackgroundThread();
	    dbThread.start();      
	}
	
	private class DownloadBackgroundThread extends Thread {
		 /**
		  * Rows built in run on the background thread; the handler reads them only after run has
		  * posted its message.
		  */
		 ArrayList<HashMap<String, Object>> mylist=new ArrayList<HashMap<String, Object>>();
		 /**
		  * Stays -1 when no count was read, which the handler does not treat as empty.
		  */
		 int count = -1;
		 /**
		  * Built while onCreate runs, so this Handler uses the main looper and handleMessage
		  * executes on the UI thread, showing what run() fetched in the background.
		  */
		 private Handler handler = new Handler() {    
		        @Override
		        public void handleMessage(Message msg) {   	       
		              // The dialog is dismissed as soon as the handler runs, and dismissed again
		              // after the adapter is set.
		              MainActivity.PROGRESSDIALOG.dismiss();
		                      // Only an explicit count of 0 gives the toast; a count left at -1
		                      // after a parse failure falls through to an empty list.
		                      if( count == 0 ){
		                    	  Toast.makeText(NewMembersActivity.this, "No New Members Avaliable", Toast.LENGTH_LONG).show();
		              	return;
		             }
		             
		             final SimpleAdapter adapter = new SimpleAdapter(

		            		 NewMembersActivity.this, mylist , R.layout.searchresultslistitem,
		                             new String[] { "username","DOB","custom_location","Country_str_name","SEX", "Profile_Pic" },
		                             new int[] { R.id.tv_searchresults_membername,R.id.tv_searchresults_maleage,R.id.tv_searchresults_place_city,
		            		         R.id.tv_searchresults_country,R.id.tv_searchresults_gender,R.id.member_photo}
		                          );
		             // The binder puts Bitmap values into the photo ImageView; every other value
		             // falls back to SimpleAdapter's default text binding.
		             adapter.setViewBinder(new MyViewBinder());
		             setListAdapter(adapter);
		             MainActivity.PROGRESSDIALOG.dismiss();
		             
		             final ListView lv = getListView();
		             lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {		    			
		                 @Override
		                 public void onItemClick(AdapterView<?> parent, View view,
		                         int position, long id) {
		                      // Launching new Activity on selecting single List Item
		                	 Log.i("Clicked ID",""+view.getId());
		                      // getting values from selected ListItem
		                      @SuppressWarnings("unchecked")
							HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);	
		                      // The target member comes from the row map, not from the clicked
		                      // view; profile_id and username were stored as strings in run.
		                      Intent intent=new Intent(NewMembersActivity.this,OnlineMemberProfileActivity.class);
		                      intent.putExtra("profile_id",o.get("profile_id"));
		                      intent.putExtra("username",o.get("username"));
		                      // Passes 0, the same number given to render in onCreate.
		                      intent.putExtra("index", 0);
		                      startActivity(intent); 
		                 }
		             });           
		        }
		 
		        class MyViewBinder implements SimpleAdapter.ViewBinder {

					@Override
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
		            // Returning true tells SimpleAdapter the view is already bound; false makes it
		            // do its own binding, such as setting text on the TextView keys.
		            if ( (view instanceof ImageView) & (data instanceof Bitmap) ) {

		            		            ImageView iv = (ImageView) view;
		            		            Bitmap bm = (Bitmap) data;
		            		            iv.setImageBitmap(bm);
		            		            return true;  
		            		        } else return false;
					}

		            
		        } ;            
		       };
		       /**
		        * Sleeps about 2000 ms, then fetches the list and its pictures off the UI thread and
		        * posts an empty message; the handler shows them.
		        */
		       public void run() {
		            try {
		                // An interrupt only cuts the wait short; the download still follows.
		                sleep(2000);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }

		        	// Unlike the watch list, this request path carries no user id.
		        	json= JsonImplementation.getJSONfromURL("New_Members/");
		              try {
		                      // getInt throws when count is missing; the catch below logs it and
		                      // the handler is still signalled.
		                      count = json.getInt("count");
		                      if( count != 0 ){
		                     Log.i("count is",""+count);  
		                  JSONArray members = json.getJSONArray("result");
		                 for (int i = 0; i < members.length(); i++) {
		                     HashMap<String,Object> map=new HashMap<String,Object>();
		                      JSONObject e = members.getJSONObject(i);		                      
		                      // The digit tests run in order on the text, so the first match wins:
		                      // "24" contains no "1" but does contain "2", giving male.
		                      if((e.getString("sex")).contains("1"))
		                      {
		                    	  SEX="female";
		                      }else if((e.getString("sex")).contains("2"))
		                      {
		                    	  SEX="male";
		                      }
		                      else if((e.getString("sex")).contains("4"))
		                      {
		                    	  SEX="Couple";
		                      }
		                      else if((e.getString("sex")).contains("8"))
		                      {
		                    	  SEX="Group";
		                      }	                       
		                     // Any location containing the text "null" becomes a single space, so
		                     // the city field shows blank.
		                     if((e.getString("custom_location")).contains("null"))
		                     {
		                    	 custom=" ";
		                     }
		                     else
		                     {
		                    	 custom=e.getString("custom_location");
		                     }
		                   
		                     map.put("count",String.valueOf(i));
		                     // These static fields are overwritten for every row, so after the
		                     // loop they hold the last member's values.
		                     MainActivity.Profile_id1 = e.getString("profile_id");
		                     map.put("profile_id",e.getString("profile_id"));
		                     MainActivity.profileinfo_username = e.getString("username");
		                     map.put("username",e.getString("username"));
		                     // DOB is shown as an age, so "27" becomes "27 Years old"; SEX below
		                     // gets a trailing comma, as in "female,".
		                     map.put("DOB",e.getString("DOB")+ " Years old");
		                     // This screen keys the location as "custom_location" and the country
		                     // as "Country_str_name". The handler's from-array must use the same
		                     // spelling.
		                     map.put("custom_location",custom);
		                     map.put("Country_str_name",e.getString("Country_str_name"));
		                     map.put("SEX",SEX+",");
		                     Bitmap bitmap;
		                     Context context;
		                     context=NewMembersActivity.this;
		              		 // Builds the photo from Profile_Pic and the numeric sex on this
		              		 // background thread, then rounds its corners.
		              		 bitmap=ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(e.getString("Profile_Pic"),e.getInt("sex"),context),12);
		   					 map.put("Profile_Pic", bitmap);
		   					// A JSONException in any row ends the loop, keeping the rows added
		   					// before it.
		   					mylist.add(map);
		                                           }
		                      }
		                                               } 
		                                          catch (JSONException e) {
		                 Log.e("log_tag", "Error parsing data "+e.toString());
		             }
		            // Sent after a parse error too, so in that case the handler still dismisses
		            // the dialog.
		            handler.sendEmptyMessage(0);
		        }



		    }

	}
