/*
 * Lists the current user's saved searches and opens the results of the one tapped. SetContents
 * shows the shared progress dialog and starts DownloadBackgroundThread. Its run waits two seconds,
 * fetches the searches for MainActivity.USER_ID, fills mylist and count, then messages its
 * handler. The handler, on the UI thread, dismisses the dialog and either reports that there are
 * none or binds the list. Tapping an item puts its criterion_id in MainActivity.CRT_id, which
 * SearchResultsActivity reads to fetch that search.
 */
package com.ralriLor;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedSearchMembersActivity extends ListActivity
{
	public  JSONObject json;
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.savedsearchmembers);
    	SetContents();
    }
	private void SetContents()
	{
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(SavedSearchMembersActivity.this, "", "Loading.....");
	        DownloadBackgroundThread DBThread = new DownloadBackgroundThread();
	        DBThread.start();
	}
	  private class DownloadBackgroundThread extends Thread
	    {
	      ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	      /**
	       * Starts at -1 so that a JSONException is not read as "none". If getInt throws, count
	       * stays -1, the handler skips the toast and binds an empty list.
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
	         // The saved searches are fetched here, off the UI thread; the handler shows them.
					json=  JsonImplementation.getJSONfromURL("RetriveSearch/?id="+MainActivity.USER_ID+"&t");
					Log.i("json calu", ""+json+"");
					try 
					{
							count = json.getInt("count");
							if(count!=0)
							{
							Log.i("count is", ""+count+"");
							JSONArray savedSearches = json.getJSONArray("result");
					        for(int i=0;i < savedSearches.length();i++)
						     {
							      HashMap<String, String> map = new HashMap<String, String>();
							      JSONObject e = savedSearches.getJSONObject(i);
							      // Only criterion_name is displayed; criterion_id is kept in the
							      // row so that a click can pass it on.
							      map.put("count",String.valueOf(i));
								  map.put("criterion_id", e.getString("criterion_id"));
								  // After the loop this field holds the last row's id until a
								  // click overwrites it.
								  MainActivity.CRT_id =e.getString("criterion_id");
								  map.put("criterion_name",e.getString("criterion_name"));
								  mylist.add(map);
						     }
							}
					} 
					   catch (JSONException e) 
					   {
							Log.e("log_tag", "Error parsing data "+e.toString());
					   }
	         // Sent after the try block, so the dialog is also dismissed when parsing fails with a
	         // JSONException.
	         handler.sendEmptyMessage(0);
	       }
	      /**
	       * The handler is created when the thread object is built in SetContents, which runs on
	       * the UI thread, so handleMessage runs on the UI thread and shows what run() fetched.
	       */
	      private Handler handler = new Handler(){
		      public void handleMessage(Message msg)
		      {
		        	MainActivity.PROGRESSDIALOG.dismiss();
					// A count of 0 from the server means no saved searches, and no adapter is set.
					if(count==0)
					{
						Toast.makeText(SavedSearchMembersActivity.this, "No Saved Search Avaliable", Toast.LENGTH_SHORT).show();
						return;
					}
					   ListAdapter adapter = new SimpleAdapter
					   (
		                     SavedSearchMembersActivity.this,
		                     mylist,
		                     R.layout.savedsearchmemberslistitem,
		                     new String[]{"criterion_name"},
		                     new int[]{R.id.item_title}
					   );
					   setListAdapter(adapter);
					   MainActivity.PROGRESSDIALOG.dismiss();
					   final ListView lv = getListView();
					   lv.setTextFilterEnabled(true);
					   lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		  	          {
		  		          public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
		  		          {
		  			    	  @SuppressWarnings("unchecked")
		  					  HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
		  				      Intent i =new Intent(SavedSearchMembersActivity.this,SearchResultsActivity.class);
		  				      MainActivity.CRT_id = o.get("criterion_id");
		  				      Log.i(" Crt id .......", MainActivity.CRT_id);
		  				      // SearchResultsActivity reads the criterion from
		  				      // MainActivity.CRT_id, not from this intent.
		  				      i.putExtra("index", 5);
		  				      startActivity(i);	
		  				      Log.i("MainActivity.CRT_id ", o.get("criterion_id"));
		  		          }
		  	          });
			     }
		    	};
	 }

}
