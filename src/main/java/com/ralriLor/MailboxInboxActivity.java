package com.ralriLor;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

//MAILBOX INBOX CONTAINS THE LIST OF INBOX MESSAGES IN A LIST

public class MailboxInboxActivity extends ListActivity {
	public JSONObject json; // for getting json URL 
	ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
	TextView no_conversation;
	Drawable blue;
	int NOMESSAGE_FLAG;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_inbox);
		// Set before loading so other screens can tell the user came from the inbox.
		MainActivity.BOOKMARKFLAG = 1; // bookmark flag is one when inside inbox
		blue = getResources().getDrawable(R.drawable.chat_dialog_right);
		SetContents();
	}

	private void SetContents() { // check for internet connection before loading contents
		if (CheckConnectivity.isOnline(this)) { // go for json api call if online 
			// The network call and bitmap building run off the UI thread; the list is bound only
			// in onPostExecute.
			new LongOperation().execute("");
		} 
		else { // toast no internet connection
			Toast.makeText(this," "+ MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
		}
	}

	// class for json API
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// USER_ID is appended to the path as it is, with no encoding.
			json = JsonImplementation.getJSONfromURL("ViewInbox/?id="+ (MainActivity.USER_ID)); // getting json data for the inbox
			try { // setting the error flag
				// A count of "0" is turned into "no" here, so the connection-error branch in
				// onPostExecute is not taken for an empty count.
				MainActivity.ERROR_DATA = json.getString("count");
				if (MainActivity.ERROR_DATA.equals("0")) { // if no json return
					MainActivity.ERROR_DATA = "no";
				} // end here if no json return 

				// if there is no message in the mailmail inbox server returns no mesage, we will display no message in this case. 
				
				try {
					// If a "Message" key exists the response is treated as an empty inbox:
					// NO_MESSAGE becomes "NO" whatever its value, and onPostExecute only shows a
					// toast.
					MainActivity.NO_MESSAGE = json.getString("Message");
					MainActivity.NO_MESSAGE = "NO";
				} catch (JSONException e) {
					// No "Message" key means real results follow; "1" keeps onPostExecute from
					// taking the empty-inbox branch.
					MainActivity.NO_MESSAGE = "1";
					MainActivity.ERROR_DATA = "no";
					e.printStackTrace();
				}
								
				Log.d("NOMESSAGE VALUE", MainActivity.NO_MESSAGE);
				JSONArray mialboxdata = json.getJSONArray("result"); // getting the JSON array from inbox URL
				// Stored so the next and previous buttons in the message view only walk the filled
				// part of the ID arrays.
				MainActivity.NO_OF_INBOXTMESSAGES = mialboxdata.length(); // this returns no of message in the mailbox
				for (int i = 0; i < mialboxdata.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>(); // inner array with the full list of messages 
					JSONObject e = mialboxdata.getJSONObject(i);

					// The three ID arrays are written at index i, so their capacity must be at
					// least the number of results or this throws out of range. A non-numeric value
					// throws NumberFormatException, which this catch does not handle.
					MainActivity.CONVERSATION_IDLIST[i] = Integer.parseInt(e.getString("conversation_id"));
					MainActivity.MESSAGE_IDLIST[i] = Integer.parseInt(e.getString("message_id"));
					MainActivity.NO_CONVERSATION_LIST[i] = Integer.parseInt(e.getString("conversation_number"));

					map.put("conversationid", e.getString("conversation_id"));
					map.put("messageid", e.getString("message_id"));
					map.put("senderid", e.getString("sender_id"));
					map.put("recipient_id", e.getString("recipient_id"));

					// Row position as a string; the adapter does not display it.
					map.put("id", String.valueOf(i));
					String user = e.getString("username");
					if (user.equals(MainActivity.USERNAME)) { // if the username matches to the current logged in user
						map.put("username", "Me");
					} else 
						map.put("username", "" + e.getString("username"));
					map.put("subject", "" + e.getString("subject"));
					map.put("messagecontent", "" + e.getString("text"));
					
					// A count of "1" shows an empty badge, so only threads with several messages
					// display a number.
					if (e.getString("conversation_number").equals("1")) { // if there is only one conversation
						map.put("noconver", "");
					} else
						map.put("noconver", "" + e.getString("conversation_number")); // if there is a conversation, and number of conversaion
					// The raw count is kept apart from "noconver" because the click handler parses
					// it and needs "1", not the blank badge text.
					map.put("converno", "" + e.getString("conversation_number"));
					map.put("timeordate", "" + e.getString("Time")); 
					// for setting the profile thumbnail on the top
					Bitmap bm = ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(
							e.getString("Profile_Pic"), e.getInt("sex"), (MailboxInboxActivity.this)), 12);
					map.put("image", bm);

					// mylist is never cleared, so a second load in the same activity would append
					// duplicate rows.
					mylist.add(map);
				}

			} catch (JSONException e) { // catch the error
				// "0" is the flag onPostExecute reads as a connection error. Rows parsed before
				// the failure stay in mylist but are not shown.
				MainActivity.ERROR_DATA = "0";
				Log.e("log_tag", "Error parsing data " + e.toString());
			} // end of catching the error
			return null;
		}

		// dismiss the dialog after the message

		protected void onPostExecute(String result) { // on postexecute of the inbox API
		
			// The empty-inbox check runs first, so it wins over an error flag set in the same run.
			if (MainActivity.NO_MESSAGE.equals("NO")) { // if there is no message toast no message
				Toast.makeText(MailboxInboxActivity.this, "No existing message", Toast.LENGTH_SHORT).show();
				MainActivity.PROGRESSDIALOG.dismiss(); // progrss dialog off
			} else if (MainActivity.ERROR_DATA.equals("0")) { // if there is error data toast connection error
				Toast.makeText(MailboxInboxActivity.this, "" + MainActivity.CONNECTION_ERROR,
						Toast.LENGTH_SHORT).show();
				MainActivity.PROGRESSDIALOG.dismiss();
			} // end here for bith conditions
				else {
				MainActivity.PROGRESSDIALOG.dismiss(); // progress diallog off before setting

				// the custopn list for thnail 
				SimpleAdapter adapter = new SimpleAdapter(MailboxInboxActivity.this, mylist, R.layout.mailboxcustomlist,
						new String[] { "username", "subject", "messagecontent", "noconver", "timeordate", "image" },
						new int[] { R.id.tv_membername, R.id.tv_message_subject, R.id.tv_message_content,
								R.id.tv_no_conversation, R.id.tv_timeordate, R.id.member_photo });

				// SimpleAdapter cannot bind a Bitmap to an ImageView on its own; the binder
				// handles the "image" key.
				adapter.setViewBinder(new MyViewBinder());
				setListAdapter(adapter);
				// enabling text filter
				final ListView lv = getListView();
				lv.setTextFilterEnabled(true);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Rows hold Strings and one Bitmap, so this cast is unchecked; only String
						// keys are read from it.
						@SuppressWarnings("unchecked")
						// copy the data to main activyt variables
						HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
						// Threads with more than one message open the conversation view, and
						// single messages open the detail view. Other counts do nothing.
						if (Integer.parseInt(o.get("converno")) > 1) {
							MainActivity.CONVERSATION_ID = o.get("conversationid");
							MainActivity.SENDER_ID = o.get("senderid");
							MainActivity.MESSAGE_ID = o.get("messageid");
							MainActivity.RECIPIENT_ID = o.get("recipient_id");
							MainActivity.NO_CONVERSATION = Integer.parseInt(o.get("converno"));
							Intent i = new Intent(MailboxInboxActivity.this,MailboxConversationwithMemberActivity.class);
							startActivity(i);
						} else if (Integer.parseInt(o.get("converno")) == 1) {
							MainActivity.CONVERSATION_ID = o.get("conversationid");
							MainActivity.CONVERSATION_ID = o.get("conversationid");
							MainActivity.SENDER_ID = o.get("senderid");
							MainActivity.MESSAGE_ID = o.get("messageid");
							MainActivity.RECIPIENT_ID = o.get("recipient_id");
							MainActivity.NO_CONVERSATION = Integer.parseInt(o.get("converno"));
							Intent i = new Intent(MailboxInboxActivity.this,MailboxInboxinsidemessageActivity.class);
							startActivity(i);
						}
					}
				}); // on item click completes
			}
		}

		@Override
		protected void onPreExecute() { // on preexceute of Async Task
			
			// show progress diallog 
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					MailboxInboxActivity.this, "", // on preexceute of Async Task
					"Loading....");
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	} // END CLASS FOR THE LONG OPERATION
	
	/**
	 * Returns false for everything except Bitmap-on-ImageView pairs, so SimpleAdapter's default
	 * binding still fills the TextViews.
	 */
	public  class MyViewBinder implements SimpleAdapter.ViewBinder {
		  public boolean setViewValue(View view, Object data, String textRepresentation) {
		    boolean bound = false;
		    // The non-short-circuit & evaluates both instanceof checks; the result is the same as
		    // with &&.
		    if (view instanceof ImageView & data instanceof Bitmap) {
		        ImageView iv = (ImageView)view;
		        Bitmap bm = (Bitmap) data;
		        iv.setImageBitmap(bm);
		        bound =  true;
		    }
		    return bound;
		  }
		}
} // END OF THE MAILBOX INBOX ACTIVITY
