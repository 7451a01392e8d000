package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

//VIEW THE INSIDE MEESAGE OF THE MAILBOX WITH OPTIONS FOR OPERATION IN THE MESSAGE
// DISPLAY MEMBER NAME< PROFILE PIC, SUBJECT, MESSAGE, OPTIONS FOR DELTET< REPLY, BOOKMARK, BACK ARROW 

public class MailboxInboxinsidemessageActivity extends Activity {
	private ImageButton mailbox_leftarrow, ReplyButton, DeleteButton, Bookmark_Button, NextMessage_Button,PrevMessage_Button;
	public TextView Text_Head_Subject, Text_Subject, Text_Name, Text_Date, Text_Content;
	// field variables
	int current, flag_bookmark;
	String MessageContent,Message_ID;
	Map<String, String> result = new HashMap<String, String>();
	Bitmap bm; // bitmap for profile thumnail
	public AlertDialog.Builder alertbox; // sure you want to delete box
	String topmessagesubject;
	int noconver;
	private ImageView profile_image; // setting the profile image as a thumnail

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailboxinsidemessage); // inflate the mailboxinsidemessage
		Log.d("COVERSATION ID********", MainActivity.CONVERSATION_ID);

		mailbox_leftarrow = (ImageButton) findViewById(R.id.mailboxarrow);
		DeleteButton = (ImageButton) findViewById(R.id.Delete_Button);

		Text_Head_Subject = (TextView) findViewById(R.id.MenuTop);
		Text_Subject = (TextView) findViewById(R.id.subject);
		Text_Name = (TextView) findViewById(R.id.tv_membername);
		Text_Date = (TextView) findViewById(R.id.tv_timeordate);
		Text_Content = (TextView) findViewById(R.id.content);

		profile_image = (ImageView) findViewById(R.id.memberphoto);
		
		ReplyButton = (ImageButton) findViewById(R.id.Reply_Button);
		Bookmark_Button = (ImageButton) findViewById(R.id.Bookmark_Button);
		NextMessage_Button = (ImageButton) findViewById(R.id.Next_Message);
		PrevMessage_Button = (ImageButton) findViewById(R.id.Prev_message);

		// LOAD THE CONTENTS OF THE MESSAGE
		new LongOperation().execute("");
		mailbox_leftarrow.setOnClickListener(new View.OnClickListener() {
			// START THE MAILBOX CLASS
			public void onClick(View v) {
				startActivity(new Intent(MailboxInboxinsidemessageActivity.this, MailboxActivity.class));
				finish();
			}
		});

		Bookmark_Button.setOnClickListener(new View.OnClickListener() {

			// CLICK LISTENER FOR BOOKMARK 
			public void onClick(View v) {
				// The inbox list sets BOOKMARKFLAG to 1: bookmark the sender.
				if (MainActivity.BOOKMARKFLAG == 1) {
					// The request runs in a background thread, and the reply is shown back on the UI thread.
					new Thread() {
						public void run() {
							result = JsonImplementation.SelectJsonActivity("Bookmark_Profile/?pid=" + (MainActivity.PROFILE_ID)
									+ "&bid=" + MainActivity.SENDER_ID, 9); // Json Operation for adding a member to bookmark
							runOnUiThread(new Runnable() {
								public void run() {
									MainActivity.ERROR_DATA = result.get("count");
									if (MainActivity.ERROR_DATA.equals("0")) { // if json returns no data toast no internet connection
										Toast.makeText(MailboxInboxinsidemessageActivity.this, "" + MainActivity.CONNECTION_ERROR,
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MailboxInboxinsidemessageActivity.this, "" + result.get("message"),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}.start();
				}

			}
		});

		// click listener for the delete button
		DeleteButton.setOnClickListener(new View.OnClickListener() {

			// ALERT BOX 
			public void onClick(View v) {
				alertbox = new AlertDialog.Builder(MailboxInboxinsidemessageActivity.this);
				showAlert();
			}
		});

		// CLICK LISTENER FOR THE next message
		NextMessage_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Finds the current conversation in the list the inbox screen filled in, then
				// moves to the entry after it. Example: if the ID is at index 2 of 5, index 3 is
				// loaded; at index 4 the toast is shown.
				int conversationid = Integer.parseInt(MainActivity.CONVERSATION_ID);
				for (int i = 0; i < MainActivity.NO_OF_INBOXTMESSAGES; i++) {
					if (conversationid == MainActivity.CONVERSATION_IDLIST[i]) {
						// The last index is NO_OF_INBOXTMESSAGES - 1; this stops i + 1 from
						// reading past the filled entries.
						if (i >= MainActivity.NO_OF_INBOXTMESSAGES - 1) {
							Toast.makeText(MailboxInboxinsidemessageActivity.this, "There is no more message",
									Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.CONVERSATION_ID = Integer.toString(MainActivity.CONVERSATION_IDLIST[i + 1]);
						MainActivity.MESSAGE_ID = Integer.toString(MainActivity.MESSAGE_IDLIST[i + 1]);
						MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST[i + 1];
						Log.d(".........conersation.....", String.valueOf(MainActivity.NO_CONVERSATION));
						Log.d(".........conersation ID ID .....", MainActivity.CONVERSATION_ID);
						// A single message reloads in place. A thread opens the conversation
						// screen, and this screen stays on the back stack.
						if (MainActivity.NO_CONVERSATION == 1) {
							// The loop keeps going after this, and it compares against the old
							// conversationid, so it does not match again.
							new LongOperation().execute("");
						} else if (MainActivity.NO_CONVERSATION > 1) {
							Intent intent = new Intent(MailboxInboxinsidemessageActivity.this,
									MailboxConversationwithMemberActivity.class);
							startActivity(intent);
							return;
						}
					}
				}
			}
		});

		// CLICK LISTENER FOR PREV MESSAGE
		PrevMessage_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int conversationid = Integer.parseInt(MainActivity.CONVERSATION_ID);
				// Scans backward so that i - 1 is the entry shown before the current one in the
				// inbox list.
				for (int i = MainActivity.NO_OF_INBOXTMESSAGES - 1; i >= 0; i--) {
					if (conversationid == MainActivity.CONVERSATION_IDLIST[i]) {
						// Index 0 has no entry before it; this keeps i - 1 from becoming -1.
						if (i == 0) {
							Toast.makeText(MailboxInboxinsidemessageActivity.this, "You are now in first message",
									Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.CONVERSATION_ID = Integer.toString(MainActivity.CONVERSATION_IDLIST[i - 1]);
						MainActivity.MESSAGE_ID = Integer.toString(MainActivity.MESSAGE_IDLIST[i - 1]);
						MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST[i - 1];

						if (MainActivity.NO_CONVERSATION == 1) {
							new LongOperation().execute("");
						} else if (MainActivity.NO_CONVERSATION > 1) {
							Intent intent = new Intent(MailboxInboxinsidemessageActivity.this,
									MailboxConversationwithMemberActivity.class);
							startActivity(intent);
							return;
						}
					}
				}
			}
		});

		// CLICK LISTENER FOR REPLY
		ReplyButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Copies the current message ID so the reply screen answers the message now shown,
				// even after next or prev has changed it.
				MainActivity.REPLY_MESSAGE_ID = MainActivity.MESSAGE_ID;
				Intent i = new Intent(MailboxInboxinsidemessageActivity.this, ReplyActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	// JUST LAUNCH ALERT FOR DELETING THE MESSAGE
	public void showAlert() {

		alertbox.setMessage("Are you sure you want to delete this message?");

		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{ // when yes button is clicked run the async task for delete one inbox message
			public void onClick(DialogInterface arg0, int arg1) {
				new DeleteOneInboxMessage().execute(""); // run Async task
			}
		});

		alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() {

			// close the alert without deleting
			public void onClick(DialogInterface arg0, int arg1) {

				arg0.dismiss();
			}
		});

		alertbox.show();
	}
	// end of the alert 

	private class DeleteOneInboxMessage extends AsyncTask<String, Void, String> // initiate Async Task
	{ // delete one inbox message class

		@Override
		protected String doInBackground(String... params)
		{
			// The conversation is identified by the sender, recipient and conversation IDs loaded
			// by the detail task.
			result = JsonImplementation
					.SelectJsonActivity("DeleteMessageByRecipient/?sid=" + MainActivity.SENDER_ID
							+ "&rid=" + MainActivity.RECIPIENT_ID + "&cid="
							+ MainActivity.CONVERSATION_ID, 9); // message response
			MainActivity.ERROR_DATA = result.get("count"); // set the error message
			MainActivity.MESSAGERESPONSE = result.get("message");
			return null;
		} // end of do in background of delete one inbox message 
		protected void onPostExecute(String result)
		{ // on postexecute
			MainActivity.PROGRESSDIALOG.dismiss(); // dismiss the progress diallog
			// A count of "0" means no usable response. Any response other than "Success" is
			// treated as a failure, but it still returns to the mailbox.
			if (MainActivity.ERROR_DATA.equals("0"))
			{ // if no json 
				Toast.makeText(MailboxInboxinsidemessageActivity.this, "" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
			}
			else if (MainActivity.MESSAGERESPONSE.equals("Success"))
			{ // message response success message
				Toast.makeText(MailboxInboxinsidemessageActivity.this, "Message Deleted", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(MailboxInboxinsidemessageActivity.this, MailboxActivity.class)); // go to mailbox 
				finish();
			} // end of delete message success
			else
			{
				Toast.makeText(MailboxInboxinsidemessageActivity.this, "Message Error", Toast.LENGTH_SHORT).show();// else there is a json error
					startActivity(new Intent(MailboxInboxinsidemessageActivity.this, MailboxActivity.class));
					finish();
			} // end of else bock
		} // end of onpostexecute
 		@Override
		protected void onPreExecute()
		{
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					MailboxInboxinsidemessageActivity.this, "", // on preexecute set progress diallog
					"Deleting...");

		} // end of pre execute method

		@Override
		protected void onProgressUpdate(Void... values)
		{
		} // onprogress update

	}

	// CLASS THAT OPERATES TO FETCHE THE INSIDE MESSAGE FROM THE JSON
	private class LongOperation extends AsyncTask<String, Void, String>
	{

		@Override 
		protected String doInBackground(String... params) { // do in background inbox message 

			// The response is read as a flat string map, and 11 is passed through unchanged to
			// SelectJsonActivity.
			result = JsonImplementation.SelectJsonActivity("Message_Details_Inverse/?id="
					+ MainActivity.MESSAGE_ID, 11);
			try { 
				MainActivity.ERROR_DATA = result.get("count"); // error data
				MainActivity.MESSAGE_SUBJECT = result.get("subject"); // subject message 
				// The header subject is cut to 9 characters plus "..", so "Hello there" becomes
				// "Hello the..". A subject of 9 characters or fewer is shown whole.
				if (MainActivity.MESSAGE_SUBJECT.length() > 9)
					topmessagesubject = MainActivity.MESSAGE_SUBJECT.substring(0, 9) + "..";
				else
					topmessagesubject = MainActivity.MESSAGE_SUBJECT;
				// The IDs from the response replace the shared ones, so next/prev, reply and
				// delete use these values.
				MainActivity.MESSAGE_ID = result.get("message_id"); // message id  
				Log.d("MESSAGE ID....", MainActivity.MESSAGE_ID);
				MainActivity.MESSAGE_USERNAME = result.get("username");
				if (MainActivity.MESSAGE_USERNAME.equals(MainActivity.USERNAME)) // operation for chek if current user is Me or the other one
					MainActivity.MESSAGE_USERNAME = "Me";
				else
					MainActivity.MESSAGE_USERNAME = result.get("username");
				MainActivity.DATE_OR_TIME = result.get("DateTime"); // setting the inbox time or data from json  
				MainActivity.OLD_MESSAGE = result.get("text");
				MainActivity.RECIPIENT_ID = result.get("recipient_id"); // recipient id from json 
				MainActivity.SENDER_ID = result.get("sender_id");
				MainActivity.CONVERSATION_ID = result.get("conversation_id");
				MainActivity.MESSAGE_CONTENT = result.get("text");

				Context context = MailboxInboxinsidemessageActivity.this;

				// //////***** ASSIGN THE MEMBER PROFILE IMAGE */
				MailboxInboxinsidemessageActivity.this.bm = ImageHelper.getRoundedCornerBitmap(
						SetProfileImage.setMemberImage(result.get("Profile_Image"),
								Integer.parseInt(result.get("sex")),
							context), 12);
			} // end of try block
			catch (Exception e) { // catch the error
				Log.d("ERROR 5 inside message.........", e.toString());
				// "1" is read in onPostExecute as no message; any exception in the block,
				// including a null count or subject, ends up here.
				MainActivity.ERROR_DATA = "1";
			} // end of the CatCH BLOCK 
			return null;
		}// end of jSON DO IN BACKGROUND
		protected void onPostExecute(String result) {

			MainActivity.PROGRESSDIALOG.dismiss();
			// "0" is the count for an empty response. Every other value except "1" fills the
			// fields.
			if (MainActivity.ERROR_DATA.equals("0")) { // if there is no json data
				Toast.makeText(MailboxInboxinsidemessageActivity.this, "" + MainActivity.CONNECTION_ERROR //json error display
						, Toast.LENGTH_SHORT).show(); // toast message 
				return;
			} else if (MainActivity.ERROR_DATA.equals("1")) { // if data is one there is no message
				Toast.makeText(MailboxInboxinsidemessageActivity.this, "There is no message", Toast.LENGTH_SHORT).show(); // toast no message
				return;
			} else { // if the condition is retunr message send the messag across the fields
				Text_Head_Subject.setText(topmessagesubject); // display subject in top
				Text_Subject.setText(MainActivity.MESSAGE_SUBJECT); // display subject
				Text_Name.setText(MainActivity.MESSAGE_USERNAME); // display username
				Text_Date.setText(MainActivity.DATE_OR_TIME); // time or date image aoppear
				Text_Content.setText(MainActivity.MESSAGE_CONTENT); // display the content
				profile_image.setImageBitmap(bm); // setting the member imageprofile

			} // display

		}// end of post executed

		@Override
		protected void onPreExecute() { // progress diallog on
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(MailboxInboxinsidemessageActivity.this, "",
					"Loading....");// dialog for background activity is set

		}// end of pre execute 

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	} // end of the LongOperation
}
