/*
 * Shows one mailbox message and lets the user step through the sent-message list, bookmark a
 * profile, reply to the message or delete its conversation. LongOperation fetches the message
 * named by MainActivity.MESSAGE_ID in the background and fills the views in onPostExecute. The
 * next and previous buttons move MESSAGE_ID along the parallel sent arrays in MainActivity. Each
 * step then either reloads in place or opens the conversation screen. The bookmark thread and both
 * AsyncTasks write the same result map, and they report back through MainActivity statics such as
 * ERROR_DATA. The one shared ProgressDialog is stored in MainActivity.PROGRESSDIALOG.
 */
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

public class MailboxinsidemessageActivity extends Activity {
	private ImageButton NextMessage_Button;
	private ImageButton mailbox_leftarrow, DeleteButton, Bookmark_Button,
			ReplyButton;
	public TextView Text_Head_Subject, Text_Subject, Text_Name, Text_Date,
			Text_Content;
	private ImageButton PrevMessage_Button;
	int flag_bookmark;
	/**
	 * Reply map of the latest request. The bookmark thread, DeleteMessage and LongOperation each
	 * overwrite it, and the UI-thread code reads it back afterwards.
	 */
	Map<String, String> result = new HashMap<String, String>();
	/**
	 * current records the index matched by the last next-message scan.
	 */
	int current, noconver;
	public AlertDialog.Builder alertbox;
	private ImageView profile_image;
	Bitmap bm;
	/**
	 * topmessagesubject is the shortened header subject, built in the background and applied in
	 * onPostExecute.
	 */
	String topmessagesubject, Message_ID, MessageContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailboxinsidemessage);

		// Keeps the id the screen was opened with, because the load below can overwrite MESSAGE_ID
		// with the server's message_id.
		MainActivity.REPLY_MESSAGE_ID = MainActivity.MESSAGE_ID;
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
		// All views must be bound before this call, since the task's onPostExecute writes into
		// them.
		new LongOperation().execute("");

		mailbox_leftarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mailbox list is started again and this screen is finished, so Back does not
				// return here.
				startActivity(new Intent(MailboxinsidemessageActivity.this,
						MailboxActivity.class));
				finish();
			}

		});
		Bookmark_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request runs in a background thread, and the reply is shown back on the UI
				// thread.
				new Thread() {
					public void run() {
						// BOOKMARKFLAG is 1 from the inbox list (bookmark the sender) and 2 from the
						// sent list (bookmark the recipient).
						if (MainActivity.BOOKMARKFLAG == 1) {
							String Home_url = "Bookmark_Profile/?pid="
									+ MainActivity.PROFILE_ID + "&bid="
									+ MainActivity.SENDER_ID;
							result = JsonImplementation.SelectJsonActivity(Home_url, 9);
						} else {
							String Home_url = "Bookmark_Profile/?pid="
									+ MainActivity.PROFILE_ID + "&bid="
									+ MainActivity.RECIPIENT_ID;
							result = JsonImplementation.SelectJsonActivity(Home_url, 9);
						}
						runOnUiThread(new Runnable() {
							public void run() {
								// A count of "0" shows the connection error; any other count shows
								// the server's message text.
								MainActivity.ERROR_DATA = result.get("count");
								if (MainActivity.ERROR_DATA.equals("0")) {
									Toast.makeText(MailboxinsidemessageActivity.this,
											"" + MainActivity.CONNECTION_ERROR,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(MailboxinsidemessageActivity.this,
											"" + result.get("message"), Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					}
				}.start();
			}
		});
		DeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a fresh builder, and showAlert requires alertbox to be set
				// before it runs.
				alertbox = new AlertDialog.Builder(
						MailboxinsidemessageActivity.this);
				showAlert();
			}

		});
		NextMessage_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// MESSAGE_ID must hold a decimal integer, or parseInt throws
				// NumberFormatException.
				int messageid = Integer.parseInt(MainActivity.MESSAGE_ID);
				// Only the first NO_OF_SENTMESSAGES slots of the 201-slot arrays are scanned. For
				// example, with 3 messages and the current id at index 1, the id at index 2 is
				// selected.
				for (int i = 0; i < MainActivity.NO_OF_SENTMESSAGES; i++) {
					if (messageid == MainActivity.MESSAGE_IDLIST_SENT[i]) {
						current = i;
						// already at the last sent message: keep the current selection
						if (i >= MainActivity.NO_OF_SENTMESSAGES - 1) {
							Toast.makeText(MailboxinsidemessageActivity.this,
									"There is no more message",
									Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.MESSAGE_ID = Integer
								.toString(MainActivity.MESSAGE_IDLIST_SENT[i + 1]);

						MainActivity.CONVERSATION_ID = Integer
								.toString(MainActivity.CONVERSATION_IDLIST_SENT[i + 1]);
						MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST_SENT[i + 1];
						// A conversation count of 1 reloads this screen in place, a count above 1
						// opens the conversation screen, and 0 or less only updates the shared
						// ids.
						if (MainActivity.NO_CONVERSATION == 1) {

							// The scan continues after this, but messageid still holds the old id,
							// so a later entry matches only if that id repeats.
							new LongOperation().execute("");
						} else if (MainActivity.NO_CONVERSATION > 1) {
							Intent intent = new Intent(
									MailboxinsidemessageActivity.this,
									MailboxSentinsidemessageActivity.class);

							startActivity(intent);
							return;

						}

					}
				}
			}
		});
		/** Implementation when prev message button is clicked */
		PrevMessage_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The same parse precondition applies as for the next button.
				int messageid = Integer.parseInt(MainActivity.MESSAGE_ID);
				// Scans the filled entries backward; index 0 has no entry before it, which is
				// checked before the shared ids move.
				for (int i = MainActivity.NO_OF_SENTMESSAGES - 1; i >= 0; i--) {

					if (messageid == MainActivity.MESSAGE_IDLIST_SENT[i]) {
						if (i == 0) {
							Toast.makeText(MailboxinsidemessageActivity.this,
									"You are now in first message",
									Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.MESSAGE_ID = Integer
								.toString(MainActivity.MESSAGE_IDLIST_SENT[i - 1]);
						MainActivity.CONVERSATION_ID = Integer
								.toString(MainActivity.CONVERSATION_IDLIST_SENT[i - 1]);
						MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST_SENT[i - 1];

						// The branching matches the next button: 1 reloads in place, and above 1
						// opens the conversation screen.
						if (MainActivity.NO_CONVERSATION == 1) {
							new LongOperation().execute("");

						} else if (MainActivity.NO_CONVERSATION > 1) {
							Intent intent = new Intent(
									MailboxinsidemessageActivity.this,
									MailboxSentinsidemessageActivity.class);

							startActivity(intent);
							return;
						}

					}

				}
			}
		});
		ReplyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply screen replaces this one.
				Intent i = new Intent(MailboxinsidemessageActivity.this,
						ReplyActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	public void showAlert() {
		// Yes starts DeleteMessage, and No only dismisses the dialog.
		alertbox.setMessage("Are you sure you want to delete this message?");
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						new DeleteMessage().execute("");
					}
				});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertbox.show();
	}

	/**
	 * Deletes the whole conversation named by MainActivity.CONVERSATION_ID, not just the single
	 * message.
	 */
	private class DeleteMessage extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The dialog goes into the shared static, and onPostExecute dismisses whatever dialog
			// that static holds at that time.
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					MailboxinsidemessageActivity.this, "", "Deleting...");

		}

		@Override
		protected String doInBackground(String... params) {

			// CONVERSATION_ID comes from the last LongOperation or from a next/previous step.
			String Home_url = "DeleteConversationNew/?pid="
					+ MainActivity.PROFILE_ID + "&cid="
					+ MainActivity.CONVERSATION_ID;
			result = JsonImplementation.SelectJsonActivity(Home_url, 9);
			// The values are copied into statics because onPostExecute's parameter named result
			// hides this field and always receives null.
			MainActivity.ERROR_DATA = result.get("count");
			MainActivity.MESSAGERESPONSE = result.get("message");

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// Checks run in this order: a count of "0" keeps the screen with an error, "Success"
			// returns to the mailbox, and any other reply shows "Message Error" and still returns.
			if (MainActivity.ERROR_DATA.equals("0")) {
				Toast.makeText(MailboxinsidemessageActivity.this,
						"" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT)
						.show();
			} else if (MainActivity.MESSAGERESPONSE.equals("Success")) {
				startActivity(new Intent(MailboxinsidemessageActivity.this,
						MailboxActivity.class));
				finish();
			} else {
				Toast.makeText(MailboxinsidemessageActivity.this,
						"Message Error" , Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(MailboxinsidemessageActivity.this,
						MailboxActivity.class));
				finish();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Loads the details of MainActivity.MESSAGE_ID and publishes them through MainActivity statics
	 * and the fields read by onPostExecute.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					MailboxinsidemessageActivity.this, "", "Loading....");

		}

		@Override
		protected String doInBackground(String... params) {
			String Home_url = "Message_Details/?id="
					+ MainActivity.MESSAGE_ID;
			result = JsonImplementation.SelectJsonActivity(Home_url, 10);
			try {

				// Any exception in this block sets ERROR_DATA to "1". That covers a missing key
				// read as null, a short date or a non-numeric sex value.
				MainActivity.ERROR_DATA = result.get("count");

				MainActivity.MESSAGE_SUBJECT = result.get("subject");

				// Subjects of 9 characters or fewer are shown whole; "Hello World" becomes
				// "Hello Wor..".
				if (MainActivity.MESSAGE_SUBJECT.length() > 9) {

					topmessagesubject = MainActivity.MESSAGE_SUBJECT
							.substring(0, 9) + "..";
				} else {
					topmessagesubject = MainActivity.MESSAGE_SUBJECT;
				}
				// MESSAGE_ID is replaced with the server's value, so later next/previous scans
				// compare against this id.
				MainActivity.MESSAGE_ID = result.get("message_id");
				Log.d("MESSAGE ID....", MainActivity.MESSAGE_ID);
				MainActivity.MESSAGE_USERNAME = result.get("username");
				// A sender whose username equals the logged-in USERNAME is shown as "Me".
				if (MainActivity.MESSAGE_USERNAME
						.equals(MainActivity.USERNAME)) {
					MainActivity.MESSAGE_USERNAME = "Me";
				} else {
					MainActivity.MESSAGE_USERNAME = result.get("username");
				}
				MainActivity.DATE_OR_TIME = result.get("DateTime");
				// Keeps the first 17 characters. A shorter value throws
				// StringIndexOutOfBoundsException, which the catch turns into "There is no
				// message".
				MainActivity.DATE_OR_TIME = MainActivity.DATE_OR_TIME
						.substring(0, 17);

				// The same text goes into both OLD_MESSAGE and MESSAGE_CONTENT.
				MainActivity.OLD_MESSAGE = result.get("text");
				MainActivity.RECIPIENT_ID = result.get("recipient_id");
				MainActivity.CONVERSATION_ID = result.get("conversation_id");

				MainActivity.SENDER_ID = result.get("sender_id");

				MainActivity.MESSAGE_CONTENT = result.get("text");

				Context context = MailboxinsidemessageActivity.this;
				// The bitmap is built off the UI thread and kept in bm until onPostExecute sets it
				// on the view.
				bm = ImageHelper.getRoundedCornerBitmap(SetProfileImage
						.setMemberImage(result.get("Profile_Image"), Integer
								.parseInt(result.get("sex")), context), 12);

			} catch (Exception e) {
				Log.d("ERROR 5 inside message.........", e.toString());
				MainActivity.ERROR_DATA = "1";
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// "0" shows the connection error, and "1" covers both a caught exception and a server
			// count of exactly "1". Any other count fills the views.
			if (MainActivity.ERROR_DATA.equals("0")) {
				Toast.makeText(MailboxinsidemessageActivity.this,
						"" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT)
						.show();
			} else if (MainActivity.ERROR_DATA.equals("1")) {
				Toast.makeText(MailboxinsidemessageActivity.this,
						"There is no message", Toast.LENGTH_SHORT).show();
			} else {
				// The header shows the shortened subject, while the body line shows it in full.
				Text_Head_Subject.setText(topmessagesubject);

				Text_Subject.setText(MainActivity.MESSAGE_SUBJECT);
				Text_Name.setText(MainActivity.MESSAGE_USERNAME);
				Text_Date.setText(MainActivity.DATE_OR_TIME);
				Text_Content.setText(MainActivity.MESSAGE_CONTENT);
				profile_image.setImageBitmap(bm);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}
}
