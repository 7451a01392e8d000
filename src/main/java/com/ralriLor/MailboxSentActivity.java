/*
 * Loads the signed-in member's sent messages from the SendMail service and shows each as a row
 * with name, subject, text, conversation count, time and a profile picture. onCreate sets
 * BOOKMARKFLAG to 2 and calls SetContents, which starts LongOperation only when the device is
 * online. LongOperation parses the reply in the background, filling mylist and MainActivity's
 * static id arrays, then builds the adapter on the UI thread. Tapping a row copies its ids into
 * MainActivity statics and opens a single-message or conversation screen, depending on the row's
 * conversation count.
 */
package com.ralriLor;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailboxSentActivity extends ListActivity {
	
	/**
	 * Rows for the adapter, one map per sent message. The list is filled in doInBackground and
	 * handed to the SimpleAdapter only after that finishes.
	 */
	ArrayList<HashMap<String, Object>> mylist =  new ArrayList<HashMap<String,Object>>();
	public class MyViewBinder implements SimpleAdapter.ViewBinder{

		/**
		 * SimpleAdapter calls this for each mapped view. Returning true for an ImageView given a
		 * Bitmap makes the adapter skip its own binding, which has no case for a Bitmap. Returning
		 * false leaves the text columns to the adapter.
		 */
		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bound = false;
		    if (view instanceof ImageView & data instanceof Bitmap) {
		            ImageView iv = (ImageView) view;
		            Bitmap bm = (Bitmap) data;
		            iv.setImageBitmap(bm);

		            bound = true;
		    }

			return bound;
			
		}
		
	}
	  JSONObject json; 
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mailbox_sent);
	    

 		   // The value 2 marks the sent list as the source, and the conversation screen's Bookmark
 		   // button acts only when it equals 2.
 		   MainActivity.BOOKMARKFLAG = 2;
 		   SetContents();
	}     
	
	private void SetContents() {
		// When offline, only a toast is shown: no progress dialog is created and the list stays
		// empty.
		if(CheckConnectivity.isOnline(this)) {
            new LongOperation().execute("");
 		}
		else
		{
			Toast.makeText(MailboxSentActivity.this, " "+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
		}
		
	}
	private class LongOperation extends AsyncTask<String, Void, String> {
	     

		@Override
		protected String doInBackground(String... params) {
	
						 	// ERROR_DATA is taken from the reply's count field. A JSONException
						 	// anywhere below sets it to "0", which onPostExecute shows as a
						 	// connection error.
						 	json = JsonImplementation.getJSONfromURL("SendMail/?id="+MainActivity.USER_ID);
	
						        try {
						        	
        							//Check Connection works fine with json call
        							MainActivity.ERROR_DATA = json.getString("count");
        							try
        							{
        							// A "Message" key in the reply means there are no messages. If
        							// it is present, NO_MESSAGE ends as "NO" whatever its text. If
        							// it is absent, getString throws and NO_MESSAGE becomes "1".
        							MainActivity.NO_MESSAGE = json.getString("Message");
        							MainActivity.NO_MESSAGE = "NO";
        							}catch (JSONException e) {
                                       
        								MainActivity.NO_MESSAGE = "1";
                                       e.printStackTrace();
        							} 
        							
        							Log.d("NOMESSAGE VALUE",MainActivity.NO_MESSAGE);
	
						            JSONArray mialboxdata = json.getJSONArray("result");
						            
	
						            // The conversation screen bounds its Next and Previous scans
						            // of the *_SENT arrays by this count.
						            MainActivity. NO_OF_SENTMESSAGES = mialboxdata.length(); 
	
						            for (int i=0; i< mialboxdata.length();i++)
						            {
						            	  HashMap<String, Object> map = new HashMap<String, Object>();
	
						                JSONObject e = mialboxdata.getJSONObject(i) ;
	
						                map.put("id", String.valueOf(i));
						                // The three arrays are parallel: index i holds the message
						                // id, conversation id and message count of row i.
						                MainActivity.MESSAGE_IDLIST_SENT[i] = Integer.parseInt(e.getString("message_id"));
						                MainActivity.CONVERSATION_IDLIST_SENT[i] = Integer.parseInt(e.getString("conversation_id"));
						                MainActivity.NO_CONVERSATION_LIST_SENT[i] = Integer.parseInt(e.getString("conversation_number"));
						                //IF the API JSON return USERNAME, check for sent items and replace USERNAME with ME
						                String user = e.getString("username");
						               
						                 
						                map.put("messageid",e.getString("message_id"));
						    			map.put("senderid",e.getString("sender_id"));
						    			map.put("recipientid",e.getString("recipient_id"));
						    			map.put("conversation_id",e.getString("conversation_id"));
						    							// Rows written by the signed-in member show "Me" in
						    							// place of the member's own name.
						    							if(user.equals(MainActivity.USERNAME))
						    							{
						    			map.put("username","Me");
						    							}
						    							else {
										map.put("username",""+e.getString("username"));	
						    							}
						    			// As in the inbox, only conversations of several
						    			// messages show their count.
						    			if (e.getString("conversation_number").equals("1"))
						    				map.put("noconver", "");
						    			else
						    				map.put("noconver", ""+e.getString("conversation_number"));
						    			// converno keeps the raw count, even "1", because the
						    			// click handler routes on it; noconver above is only the
						    			// displayed text.
						    			map.put("converno",""+e.getString("conversation_number"));
						    			map.put("subject",""+e.getString("subject"));
						    			
						    			MainActivity.OLD_MESSAGE = e.getString("text");
						    			map.put("messagecontent",""+e.getString("text"));
						    			map.put("timeordate",""+e.getString("Time"));
						    			
						    		    Context context = MailboxSentActivity.this;
						                // The picture is built from the row's Profile_Pic and sex
						                // values and passed with 12 to ImageHelper. The result is
						                // stored under "image", which MyViewBinder places in
						                // member_photo.
						                Bitmap image = SetProfileImage.setMemberImage(e.getString("Profile_Pic"), e.getInt("sex"), context);	
						    			Bitmap bitmap;
						    			  bitmap = ImageHelper.getRoundedCornerBitmap(image, 12);  
						    			map.put("image",bitmap);
	
						    			mylist.add(map);
						            }
	
	
						   } 
						   catch (JSONException e) {
						            Log.e("log_tag", "Error parsing data "+e.toString());
						            MainActivity.ERROR_DATA = "0";
						   }
	
						 return null;
			}
			
	     
	     
	     
	     /**
	      * The no-message check comes first, so a reply that carries "Message" shows "No existing
	      * message" whatever ERROR_DATA holds.
	      */
	     @Override
	     protected void onPostExecute(String result) {
	            // NOTE: You can call UI Element here.
        	// Show any data error returned from a failed callback or "connection error" 
	            if( MainActivity.NO_MESSAGE.equals("NO")) {
	            	Toast.makeText(MailboxSentActivity.this, "No existing message", Toast.LENGTH_SHORT).show();
	            	MainActivity.PROGRESSDIALOG.dismiss();
	            }
	    	else if( MainActivity.ERROR_DATA.equals("0"))
        	{
        		Toast.makeText(MailboxSentActivity.this, ""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
        		 MainActivity.PROGRESSDIALOG.dismiss();
        	}
	    	 
	    	
	    	else 
            {
	    		MainActivity.PROGRESSDIALOG.dismiss();
                                    // Create a SimpleAdapter using data retrieved in do in background function
                
	    		SimpleAdapter  adapter = new SimpleAdapter(MailboxSentActivity.this,mylist, R.layout.mailboxcustomlist,
 		                
	    		new String[] {"username","subject","messagecontent","noconver","timeordate","image"}, new int[] {R.id.tv_membername,R.id.tv_message_subject
 				,R.id.tv_message_content,R.id.tv_no_conversation,R.id.tv_timeordate,R.id.member_photo});

	    		adapter.setViewBinder(new MyViewBinder());
	    		setListAdapter(adapter);
	    		MainActivity.PROGRESSDIALOG.dismiss();
	    		final ListView lv = getListView();
	    lv.setTextFilterEnabled(true);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view,
	          int position, long id) {
	    	  

	    	  HashMap<String, String> o  = (HashMap<String, String>) lv.getItemAtPosition(position);

	    		// A count above 1 opens the sent conversation screen, exactly 1 opens the
	    		// single-message screen, and any other value opens nothing. For example, converno
	    		// "3" leads to MailboxSentinsidemessageActivity.
	    		if(Integer.parseInt(o.get("converno")) > 1)
	    		{
	    			
	    			// The next screen reads these statics instead of Intent extras, so they must
	    			// be set before startActivity.
	    			MainActivity.CONVERSATION_ID = o.get("conversation_id");
	    			MainActivity.SENDER_ID = o.get("senderid");
	    	  		MainActivity.MESSAGE_ID = o.get("messageid");
	    	  		MainActivity.RECIPIENT_ID = o.get("recipientid");
                    MainActivity.NO_CONVERSATION = Integer.parseInt(o.get("converno"));

	    			Intent message = new Intent(MailboxSentActivity.this, MailboxSentinsidemessageActivity.class);
	        		startActivity(message);
	        		
	    		}
	    		else if (Integer.parseInt(o.get("converno")) == 1)
	    		{    
	    			
	    			MainActivity.CONVERSATION_ID = o.get("conversation_id");
	    			MainActivity.SENDER_ID = o.get("senderid");
		    	  		MainActivity.MESSAGE_ID = o.get("messageid");
		    	  		MainActivity.RECIPIENT_ID = o.get("recipientid");
		    	  		MainActivity.NO_CONVERSATION = Integer.parseInt(o.get("converno"));
	    	  		Intent message = new Intent(MailboxSentActivity.this, MailboxinsidemessageActivity.class);
	        		startActivity(message);
	        		
	    		}
	    	  
	      }
	    });
            }
   }

	     @Override
	     protected void onPreExecute() {
	            
	    	 // The dialog is kept in a static so that onPostExecute can dismiss it after the
	    	 // background work.
	    	 MainActivity.PROGRESSDIALOG = ProgressDialog.show(MailboxSentActivity.this, "",
	                     "Loading....");
	     }

	     @Override
	     protected void onProgressUpdate(Void... values) {
	     }
	     }
	
}
