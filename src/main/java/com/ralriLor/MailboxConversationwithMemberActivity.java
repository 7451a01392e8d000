/*
 * Shows one mailbox conversation as a list of messages and lets the user step to the next or
 * previous inbox conversation, reply, bookmark the other member or delete the conversation. On
 * create, an AsyncTask loads the conversation named by the shared CONVERSATION_ID and builds one
 * map per message, each with a rounded profile bitmap. The rows are bound through a SimpleAdapter
 * whose view binder sets the bitmaps. State passes through static fields on MainActivity: the load
 * task overwrites the shared message, conversation, recipient and sender ids with its rows, and
 * the navigation, bookmark and delete actions read them afterward.
 */
package com.ralriLor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailboxConversationwithMemberActivity extends ListActivity {
	TextView headline, Text_Subject, Text_NoofMessages;
	private ImageButton MailkboxButton;
	private ImageButton DeleteButton;
	private ImageButton ReplyButton;
	private ImageButton Bookmark_Button;
	private ImageButton NextMessage_Button;
	private ImageButton PrevMessage_Button;
	Map<String, String> result = new HashMap<String, String>();
	ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * nofcoversation holds the number of rows the load task read and decides the header text.
	 */
	int nofcoversation, noconver, current, flag_bookmark;
	public AlertDialog.Builder alertbox;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailboxconversationwithmember);
		headline = (TextView) findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(this));
		// Copied before the load task starts, because that task overwrites MESSAGE_ID with each
		// loaded row; the reply id keeps the message id that was set before this screen opened.
		MainActivity.REPLY_MESSAGE_ID = MainActivity.MESSAGE_ID;
		MailkboxButton = (ImageButton) findViewById(R.id.Back_Button);
		ReplyButton = (ImageButton) findViewById(R.id.Reply_Button);
		Text_Subject = (TextView) findViewById(R.id.subject);
		// Same view id as the headline, so the header text set after loading replaces the toolbar
		// title in that view.
		Text_NoofMessages = (TextView) findViewById(R.id.toolbar);
		DeleteButton = (ImageButton) findViewById(R.id.Delete_Button);
		Bookmark_Button = (ImageButton) findViewById(R.id.Bookmark_Button);
		NextMessage_Button = (ImageButton) findViewById(R.id.Next_Message);
		PrevMessage_Button = (ImageButton) findViewById(R.id.Prev_message);

		// Loading runs off the UI thread, so the buttons wired below can be tapped while it runs,
		// and it rewrites the shared ids as it reads each row.
		new LongOperation().execute("");

			NextMessage_Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					int conversationid;
					
					// The id must be numeric text for parseInt; after a load it is the
					// conversation_id of the last row read.
					conversationid = Integer.parseInt(MainActivity.CONVERSATION_ID);
		
					// Looks up the current conversation in the inbox lists, then takes the entry
					// at i + 1 unless it is the last one.
					for (int i = 0; i < MainActivity.NO_OF_INBOXTMESSAGES; i++) {
						// With three inbox entries and a match at index 1, the ids move to index
						// 2; a match at index 2 only shows the toast.
						if (conversationid == MainActivity.CONVERSATION_IDLIST[i]) {
							
							// The end is checked first, so the shared ids stay on this
							// conversation when there is no next message.
							if (i >= (MainActivity.NO_OF_INBOXTMESSAGES - 1)) {
								Toast.makeText(
										MailboxConversationwithMemberActivity.this,
										"There is no more message", Toast.LENGTH_SHORT).show();

							} else {
								MainActivity.MESSAGE_ID = Integer
										.toString(MainActivity.MESSAGE_IDLIST[i + 1]);
								MainActivity.CONVERSATION_ID = Integer
										.toString(MainActivity.CONVERSATION_IDLIST[i + 1]);
								MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST[i + 1];

								Log.d(".........conersation.....",""+ MainActivity.NO_CONVERSATION);
								Log.d(".........conersation ID ID .....",""+ MainActivity.CONVERSATION_ID);

								// A conversation with one message opens the single message screen
								// and leaves this one on the back stack; longer ones reopen this
								// activity for the new id and finish the current instance.
								if (MainActivity.NO_CONVERSATION == 1) {
									Intent intent = new Intent(
											MailboxConversationwithMemberActivity.this,
											MailboxInboxinsidemessageActivity.class);
									startActivity(intent);
								} else {

									startActivity(new Intent(
											MailboxConversationwithMemberActivity.this,
											MailboxConversationwithMemberActivity.class));
									finish();
								}
							}

							// Stops at the first matching entry, so duplicate ids in the list
							// resolve to the earliest one.
							break;
						}

					}
				}
			});
			PrevMessage_Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int conversationid = Integer
							.parseInt(MainActivity.CONVERSATION_ID);

					// Scans the filled entries backward; index 0 has no previous entry, and the
					// break stops after the first match.
					for (int i = MainActivity.NO_OF_INBOXTMESSAGES - 1; i >= 0; i--) {

						if (conversationid == MainActivity.CONVERSATION_IDLIST[i])

						{
							if (i == 0) {
								Toast.makeText(MailboxConversationwithMemberActivity.this,
										"You are now in first message", Toast.LENGTH_SHORT).show();
								break;
							}
							MainActivity.MESSAGE_ID = Integer
									.toString(MainActivity.MESSAGE_IDLIST[i - 1]);
							MainActivity.CONVERSATION_ID = Integer
									.toString(MainActivity.CONVERSATION_IDLIST[i - 1]);

							MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST[i - 1];

							// Same choice of screen as the next button: one message opens the
							// single message view, more reopen this list.
							if (MainActivity.NO_CONVERSATION == 1) {
								Intent intent = new Intent(
										MailboxConversationwithMemberActivity.this,
										MailboxInboxinsidemessageActivity.class);
								startActivity(intent);
							} else {
								startActivity(new Intent(
										MailboxConversationwithMemberActivity.this,
										MailboxConversationwithMemberActivity.class));
								finish();
							}
							break;
						}
					}
				}
			});
			
			
		DeleteButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// A new builder on each tap, so showAlert sets its message and both buttons on a
				// fresh dialog every time.
				alertbox = new AlertDialog.Builder(MailboxConversationwithMemberActivity.this);
				showAlert();
				
			}
		});
			
	

		 MailkboxButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) { 
		Intent i = new Intent(MailboxConversationwithMemberActivity.this,
				MailboxActivity.class);
		startActivity(i);
		finish();
		}
		
		});
		
		 ReplyButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					 Intent i = new Intent(MailboxConversationwithMemberActivity.this,
				        		ReplyActivity.class);
				        startActivity(i);
				}
				
				});

		Bookmark_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The inbox list sets BOOKMARKFLAG to 1: bookmark the sender.
				if (MainActivity.BOOKMARKFLAG == 1) {
					// The request runs in a background thread, and the reply is shown back on the
					// UI thread.
					new Thread() {
						public void run() {
							// SENDER_ID is the value the load task last stored from a row written
							// by the other member.
							result = JsonImplementation.SelectJsonActivity(
									"Bookmark_Profile/?pid="
											+ MainActivity.PROFILE_ID + "&bid="
											+ MainActivity.SENDER_ID, 9);
							runOnUiThread(new Runnable() {
								public void run() {
									// A count of "0" shows the connection error text; any other
									// count shows the server's message.
									MainActivity.ERROR_DATA = result.get("count");
									if (MainActivity.ERROR_DATA.equals("0"))
										Toast.makeText(
												MailboxConversationwithMemberActivity.this,
												"" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(
												MailboxConversationwithMemberActivity.this,
												"" + result.get("message"), Toast.LENGTH_SHORT).show();
								}
							});
						}
					}.start();
				}
			}
		});

	}
	/**
	 * Only Yes starts the delete request; No just dismisses the dialog and keeps the conversation
	 * open.
	 */
	public void showAlert(){
		alertbox.setMessage("Are you sure you want to delete this message?");
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
		  DeleteMessage(); 
		}
		});
		alertbox.setNegativeButton("No",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
		    arg0.dismiss();
		}
		});
		alertbox.show();
		}
	
	/**
	 * The delete task shows its own progress dialog and, unless the count reports a connection
	 * error, returns to the mailbox.
	 */
	protected void DeleteMessage() {
		new DeleteMoreInboxMessage().execute("");
	}	

	/**
	 * onPreExecute and onPostExecute show and dismiss the shared progress dialog around the
	 * background load.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Cleared first so a rerun of the task does not append duplicate rows.
			mylist.clear();

			JSONObject json = JsonImplementation
					.getJSONfromURL("Conversation_Details/?id="
							+ MainActivity.CONVERSATION_ID);

			try {
				// count is read first; if it is absent, the outer catch marks the load as a
				// connection error.
				MainActivity.ERROR_DATA = json.getString("count");

				// A "Message" entry means there are no messages to show
				try {
					// NO_MESSAGE ends as "NO" when the reply has a Message key and "1" when that
					// lookup throws, and onPostExecute checks it before the count.
					MainActivity.NO_MESSAGE = json.getString("Message");

					MainActivity.NO_MESSAGE = "NO";
				} catch (JSONException e) {
					MainActivity.NO_MESSAGE = "1";
					e.printStackTrace();
				}

				Log.d("NOMESSAGE VALUE", MainActivity.NO_MESSAGE);

				MainActivity.ERROR_DATA = json.getString("count");
				JSONArray mialboxdata = json.getJSONArray("result");

				nofcoversation = mialboxdata.length();

				for (int i = 0; i < mialboxdata.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject e = mialboxdata.getJSONObject(i);
					// A single row shows its subject cut to nine characters plus "..", so "Meeting
					// tomorrow" becomes "Meeting t.."; two or more rows show the count, such as "3
					// MESSAGES".
					if (nofcoversation <= 1) {
						MainActivity.NO_OF_MESSAGES = e.getString("subject");
						if (MainActivity.NO_OF_MESSAGES.length() > 9)
							MainActivity.NO_OF_MESSAGES = MainActivity.NO_OF_MESSAGES.substring(0, 9) + "..";

					}

					else
						MainActivity.NO_OF_MESSAGES = nofcoversation
								+ " MESSAGES";

					String user = e.getString("username");
					// Rows written by the current user are labelled "Me" instead of their
					// username.
					if (user.equals(MainActivity.USERNAME)) {
						map.put("username", "Me");

					} else {
						map.put("username", ""
								+ e.getString("username"));
						// Only the other member's rows name the sender that Bookmark stores.
						MainActivity.SENDER_ID = e.getString("sender_id");
					}

					// The row's position in the result array, stored as text.
					map.put("id", String.valueOf(i));

					Log.d("username  ORGINAL", MainActivity.USERNAME);
					Log.d("THE API VALUE", e.getString("username"));
					Log.d("username===============", map.get("username")
							.toString());

					
					// These shared fields are rewritten for every row, so after the loop they hold
					// the last row's values, which the navigation and delete actions then read.
					MainActivity.CONVERSATION_ID = e
							.getString("conversation_id");

					MainActivity.NO_CONVERSATION = nofcoversation;

					MainActivity.RECIPIENT_ID = e.getString("recipient_id");

					MainActivity.MESSAGE_ID = e.getString("message_id");

					MainActivity.OLD_MESSAGE = e.getString("text");

					MainActivity.MESSAGE_SUBJECT = e.getString("subject");

					map.put("content", "" + e.getString("text"));

					map.put("subject", ""+ e.getString("subject"));

					// Needs a Time value of at least 20 characters and keeps the eight at indexes
					// 12 to 19.
					map.put("timeordate", "" + e.getString("Time").substring(12, 20));

				Context context = MailboxConversationwithMemberActivity.this;
					
				// The picture is chosen from the row's Profile_Pic value and sex, rounded through
				// ImageHelper and stored under "image" for the view binder.
				Bitmap bitmap =	ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(
							e.getString("Profile_Pic"), e.getInt("sex"),
							context), 12);	
					
					map.put("image", bitmap);

					mylist.add(map);
				}
			} catch (JSONException e) {
				// A parse failure sets count to "0", so onPostExecute shows the connection error
				// unless NO_MESSAGE is "NO".
				MainActivity.ERROR_DATA = "0";
				Log.e("log_tag", "Error parsing data " + e.toString());
			}

			return null;
		}

		protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// Checked in order: an empty conversation, then a connection error, and only otherwise
			// is the list bound.
			if (MainActivity.NO_MESSAGE.equals("NO")) {
				Toast.makeText(
						MailboxConversationwithMemberActivity.this,
						"No existing message", Toast.LENGTH_SHORT).show();
				MainActivity.PROGRESSDIALOG.dismiss();
			}

			else if (MainActivity.ERROR_DATA.equals("0")) {
				Toast.makeText(
						MailboxConversationwithMemberActivity.this,
						"" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
				MainActivity.PROGRESSDIALOG.dismiss();
			} else {

				Text_NoofMessages.setText(MainActivity.NO_OF_MESSAGES);
		
				// Keys and view ids pair up by position: username, content, image, time and
				// subject.
				SimpleAdapter adapter = new SimpleAdapter(
						MailboxConversationwithMemberActivity.this,
						mylist,
						R.layout.mailboxcustomlistinside,
						new String[] { "username", "content", "image",
								"timeordate", "subject" },
						new int[] { R.id.tv_membername,
								R.id.tv_message_content, R.id.member_photo,
								R.id.tv_timeordate, R.id.subject });
				
			
					// Set before setListAdapter, so the first rows drawn already use it.
					adapter.setViewBinder(new MyViewBinder()); 
					setListAdapter(adapter);
					MainActivity.PROGRESSDIALOG.dismiss();
					final ListView lv = getListView();
					lv.setTextFilterEnabled(true);

					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							HashMap itemValue = (HashMap) lv
									.getItemAtPosition(position);

						}
					});

	
			}// end else

		}// onPostExcuate

		/**
		 * The dialog goes into the shared PROGRESSDIALOG field, which onPostExecute dismisses on
		 * every branch.
		 */
		protected void onPreExecute() {
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					MailboxConversationwithMemberActivity.this, "", "Loading....");

		}

		protected void onProgressUpdate(Void... values) {
		}
	}
	
	/**
	 * Deletes the current conversation for PROFILE_ID and passes the outcome to onPostExecute
	 * through the shared ERROR_DATA and MESSAGERESPONSE fields.
	 */
	private class DeleteMoreInboxMessage extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params){

			// Uses the CONVERSATION_ID that the load task last stored, the conversation_id of its
			// last row.
			result = JsonImplementation.SelectJsonActivity(
					"DeleteConversationNew/?pid="
							+ MainActivity.PROFILE_ID + "&cid="
							+ MainActivity.CONVERSATION_ID, 9);
			MainActivity.ERROR_DATA = result.get("count");
			MainActivity.MESSAGERESPONSE = result.get("message");
			
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// Only a count of "0" keeps the user here; a Success reply and any other reply both
			// return to the mailbox and finish this screen, differing only in the toast.
			if (MainActivity.ERROR_DATA.equals("0")) {
				Toast.makeText(
						MailboxConversationwithMemberActivity.this,
						"" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
			} else if (MainActivity.MESSAGERESPONSE.equals("Success")) {

				Toast.makeText(
						MailboxConversationwithMemberActivity.this,
						"Message Deleted", Toast.LENGTH_SHORT).show();

				startActivity(new Intent(
						MailboxConversationwithMemberActivity.this,
						MailboxActivity.class));

				finish();
			} else {
				Toast.makeText(
						MailboxConversationwithMemberActivity.this,
						"Message Error", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(
						MailboxConversationwithMemberActivity.this,
						MailboxActivity.class));
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					MailboxConversationwithMemberActivity.this, "",
					"Deleting...");

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Handles only a Bitmap going into an ImageView and returns true; returning false hands text
	 * and other values back to SimpleAdapter's own binding.
	 */
	public class MyViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data,
		String textRepresentation) {
		if ( (view instanceof ImageView) & (data instanceof Bitmap)) {
		ImageView iv = (ImageView) view;
		Bitmap bm = (Bitmap) data;
		iv.setImageBitmap(bm);
		return true;
		}
		else return false;
		}
		}
}// end class
