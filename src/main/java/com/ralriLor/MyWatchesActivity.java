/*
 * Lists the members the signed-in user watches, inside the shared tab bar with tab 2 selected.
 * SetContents shows the shared progress dialog and starts DownloadBackgroundThread. Its run method
 * waits, downloads the watch list, turns each member into a map of display strings plus a rounded
 * photo, and posts an empty message. The thread's handler then runs on the UI thread, dismisses
 * the dialog, and either reports an empty list with a toast or binds the maps to the list through
 * a SimpleAdapter. Tapping a row opens that member's profile; the back and search buttons replace
 * this screen.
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

public class MyWatchesActivity extends ListActivity {
	
	private ImageButton MenuBack_Button,SearchButton;
	TextView headline;
	/**
	 * Scratch values for the row being parsed; because they are fields, a sex value matching none
	 * of the tested digits leaves the previous row's label, or null on the first row.
	 */
	String SEX,custom;
	/**
	 * The last downloaded response, assigned by the background thread.
	 */
	public  JSONObject json;
	 private ProgressDialog progressDialog;
	 private TabHostProvider tabProvider;
		private TabView tabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabProvider = new TabbarView(this);
		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.mywatches);
		// The toolbar and buttons are looked up only after this content view is set, since they
		// live inside it.
		setContentView(tabView.render(2));
		headline=(TextView) findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(this));
		MenuBack_Button=(ImageButton) findViewById(R.id.Back_Button);
		SearchButton=(ImageButton) findViewById(R.id.Search_Button);
		
		// Starts the download before the button listeners are attached; the listeners do not
		// depend on its result.
		SetContents();
		MenuBack_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(MyWatchesActivity.this,HomeScreenActivity.class));
				MyWatchesActivity.this.finish();
			}
		});
			
		SearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		
						startActivity(new Intent(MyWatchesActivity.this,SearchMembersActivity.class));
						MyWatchesActivity.this.finish();
					}
				});
			
	}

		

	private void SetContents() {
	            MainActivity.PROGRESSDIALOG = ProgressDialog.show(MyWatchesActivity.this, "","Loading.....");

		    DownloadBackgroundThread dbThread 
		  = new DownloadBackgroundThread();
		    dbThread.start();
	            
       }
	private class DownloadBackgroundThread extends Thread {
		 /**
		  * Filled only by run on the background thread; the handler reads it only after run has
		  * posted its message.
		  */
		 ArrayList<HashMap<String, Object>> mylist=new ArrayList<HashMap<String, Object>>();
		 /**
		  * Stays -1 when no count was read. Only 0 triggers the empty toast, so a response without
		  * a count still reaches the adapter, with an empty list.
		  */
		 int count = -1;

		 /**
		  * The Handler is created when the thread object is constructed in onCreate, so it is
		  * bound to the main looper. handleMessage therefore runs on the UI thread and shows what
		  * run() fetched in the background.
		  */
		 private Handler handler = new Handler() {
			 
		        @Override
		        public void handleMessage(Message msg) {
		       
		              // Dismissed before the count test so the empty case also clears the dialog;
		              // it is dismissed again after the adapter is set.
		              MainActivity.PROGRESSDIALOG.dismiss();
		              if( count == 0 ){
		                    	  Toast.makeText(MyWatchesActivity.this, "No Watches Avaliable", Toast.LENGTH_SHORT).show();
		              	return;
		             }
		             
		            // The from-keys must match the map keys set in run() exactly. These use "custom" and
		            // "country_str_name".
		            final SimpleAdapter adapter = new SimpleAdapter(

		            MyWatchesActivity.this, mylist , R.layout.searchresultslistitem,
		                             new String[] { "username","DOB","custom","country_str_name","SEX", "Profile_Pic" },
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
		                      @SuppressWarnings("unchecked")
							HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
		                      // Rows are the maps built in run; profile_id and username were
		                      // stored there as strings, so reading them through this cast yields
		                      // strings.
		                      Intent intent=new Intent(MyWatchesActivity.this,OnlineMemberProfileActivity.class);
		                      intent.putExtra("profile_id",o.get("profile_id"));
		                      intent.putExtra("username",o.get("username"));
		                      // Passes 2, the same number given to render in onCreate.
		                      intent.putExtra("index", 2);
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
		        * Waits about 2000 ms, then fetches the list and its pictures off the UI thread and
		        * signals the handler.
		        */
		       public void run() {
		            try {
		                // An interrupt only cuts the wait short; the download still follows.
		                sleep(2000);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }

		        	// The request path carries MainActivity.USER_ID.
		        	json= JsonImplementation.getJSONfromURL("MyWatches/?id="+MainActivity.USER_ID);
		              Log.i("url","result");
		              Log.i("url",MainActivity.USER_ID);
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
		                      
		                      // The tests run in order on the text, so a value containing several
		                      // digits takes the first match: "12" gives female.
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
		                   
		                     // "count" stores the row index; the adapter's from-keys in the handler do not
		                     // read it.
		                     map.put("count",String.valueOf(i));
		                     // These static fields are overwritten for every row, so after the
		                     // loop they hold the last member's values.
		                     MainActivity.Profile_id1 = e.getString("profile_id");
		                     map.put("profile_id",e.getString("profile_id"));
		                     MainActivity.profileinfo_username = e.getString("username");
		                     map.put("username",MainActivity.profileinfo_username);
		                     // DOB is shown as an age, so "34" becomes "34 Years old"; SEX gets a
		                     // trailing comma, as in "male,".
		                     map.put("DOB",e.getString("DOB")+ " Years old");
		                     map.put("custom",custom);
		                     map.put("country_str_name",e.getString("country_str_name"));
		                     map.put("SEX",SEX+",");
		                     Bitmap bitmap;
		                     Context context;
		                     context=MyWatchesActivity.this;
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
