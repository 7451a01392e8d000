/*
 * Shows the signed-in member's new chats and mails as one list. onCreate shows the count held in
 * MainActivity.NOTIFICATION and calls SetContents, which opens a loading dialog and starts a
 * worker thread. The thread waits two seconds, fetches the notification JSON and turns each entry
 * into a row map with a rounded profile bitmap. It then messages its handler, which closes the
 * dialog and either shows a no-news alert or binds the rows to the list. Chat rows are added
 * before mail rows, and the click handler relies on that order, using chatcount as the split.
 */
package com.ralriLor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class NotificationActivity extends ListActivity{
	private ImageButton CloseButton;
	/**
	 * notfication_count holds the total from the reply; emailcount is the number of mail entries
	 * that follow the chat entries in the result array.
	 */
	int notfication_count, emailcount;
	public AlertDialog.Builder alertbox ;
	HashMap<String, Object> map = new HashMap<String, Object>();
	public String Member_Name;
	public String Chat_Content;
	TextView number;
	/**
	 * chatcount is written by the worker thread and read by the list click handler as the index
	 * where mail rows begin.
	 */
	int chatcount = 0,index;
	
	@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.notification);
	CloseButton=(ImageButton)findViewById(R.id.closeButton);
	number=(TextView)findViewById(R.id.Notification_Number);
	number.setText(MainActivity.NOTIFICATION);
	
	
	SetContents();
	
  // Closing opens the home screen and finishes this activity, so Back does not return to it.
  CloseButton.setOnClickListener(new View.OnClickListener() {	
		public void onClick(View v) {
			Intent intent = new Intent(NotificationActivity.this,HomeScreenActivity.class);
			startActivity(intent);
			finish();
		}
	});
}
private void SetContents() {
	
	/** Showing the ProgressDialog */
	MainActivity.PROGRESSDIALOG = ProgressDialog.show(this, "", "Loading.....");
	// Reset to -1 so that only a reply reporting zero makes the handler show the empty alert; if
	// the Notifications field cannot be read, the count stays -1 and the handler lists the rows
	// built so far.
	notfication_count = -1;

	/** Creating a Background thread and running the task */
	DownloadBackgroundThread dbThread = new DownloadBackgroundThread();
	dbThread.start();
}
/**
 * Worker that fills mylist off the UI thread; the handler reads mylist only after run has finished
 * adding to it and sent its message.
 */
private class DownloadBackgroundThread extends Thread {
	ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Created while the thread object is built in SetContents on the UI thread, so handleMessage
	 * runs on that thread and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MainActivity.PROGRESSDIALOG.dismiss();
			if(notfication_count==0){
				alertbox = new AlertDialog.Builder(NotificationActivity.this);
				showAlert("No New Mails or Chats are Available");
				return;
			}
			for(int i=0;i<mylist.size();i++) {
				Log.d("DATA IN AN ARRAY LIST",mylist.get(i).toString());
				Log.i("my list value", ""+mylist);
			}
			// Puts Bitmap values into ImageViews and returns false for anything else, so
			// SimpleAdapter falls back to its own binding for the text fields.
			class MyViewBinder implements SimpleAdapter.ViewBinder {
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
			// Each row map feeds four views by key; chat rows carry im_sender_id but no
			// time_stamp, and mail rows carry time_stamp.
			SimpleAdapter adapter = new SimpleAdapter(
					NotificationActivity.this,
					mylist,
					R.layout.chatandmailiteams,
					new String[] {"username","Profile_Pic","text", "time_stamp"},
					new int[] {R.id.tv_searchresults_membername,R.id.member_photo,R.id.tv_searchresults_membername1,R.id.tv_searchresults_time   });
						MainActivity.PROGRESSDIALOG.dismiss();
						adapter.setViewBinder(new MyViewBinder());
						setListAdapter(adapter);
						final ListView lv = getListView();
						lv.setTextFilterEnabled(true);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Log.i("Position is", ""+position);
								Log.i("Chatcount is", ""+chatcount);
								// Rows 0 to chatcount-1 are chats. For example, with chatcount 2
								// and emailcount 3, positions 0 and 1 open a chat and positions 2
								// to 4 open the mailbox.
								if(position<chatcount){
									@SuppressWarnings("unchecked")
									HashMap<String, Object> o = (HashMap<String, Object>) lv.getItemAtPosition(position);
									// The clicked row's sender id, name and picture are copied
									// into the MainActivity guest statics before the chat screen
									// starts.
									MainActivity.GUEST_USER_ID = (String) o.get("im_sender_id");
									MainActivity.GUEST_USERNAME = (String) o.get("username");
									MainActivity.GUEST_IMAGE = (Bitmap) o.get("Profile_Pic");
									Intent intent = new Intent(NotificationActivity.this,ChatwithMemberActivity.class);
									startActivity(intent);
								}
								else{
									@SuppressWarnings("unchecked")
									HashMap<String, Object> o = (HashMap<String, Object>) lv.getItemAtPosition(position);
									Intent intent = new Intent(NotificationActivity.this,MailboxActivity.class);
									startActivity(intent);
								}
							}
						});
		}
				public void showAlert(final String msg) {
					alertbox.setMessage(msg);
					alertbox.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
					alertbox.show();
				}
			};
		@Override
		public void run() {
			try {
				// Waits two seconds before the request; an interrupt is only logged and the fetch
				// goes on.
				sleep(2000);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			// The notifications and their pictures are fetched here, off the UI thread; the handler shows them.
			JSONObject json = JsonImplementation.getJSONfromURL("Notification/?pid="+MainActivity.USER_ID+"");
			Log.i("notification no",""+json);
			try {	
				// A reply of zero skips all parsing, leaving mylist empty and making the handler
				// show the alert.
				notfication_count = json.getInt("Notifications");
				int i;
				if(notfication_count!=0){
					chatcount = json.getInt("IMCount");
					Log.i("tag..chat", " " +chatcount);
					emailcount = json.getInt("MailCount");
					Log.i("tag..mail", "" +emailcount);
					JSONArray notifications = json.getJSONArray("result");
					Log.i("value earthquakes length", "" +notifications.length());
					int count = chatcount + emailcount;
					Log.i("count is", "" +count);
					int total = count;
					Log.i("tag..t0tal", "" +total);
					// The first chatcount entries of result are chats with im_-prefixed keys. Each
					// one also overwrites MainActivity.GUEST_USER_ID and GUEST_IMAGE, so the last
					// chat read stays there until a row is clicked.
					for (i=0; i < chatcount; i++){
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject e = notifications.getJSONObject(i);
						Log.i("tag..chat", " " +chatcount);
						map.put("username", e.getString("im_username"));
						MainActivity.GUEST_USER_ID = e.getString("im_sender_id");
						map.put("im_sender_id", e.getString("im_sender_id"));
						map.put("text", e.getString("im_text"));
						Log.i("Im username", e.getString("im_username"));
						Log.i("Im text", e.getString("im_text"));
						Log.i("tets", e.getString("im_text"));
						Context context = NotificationActivity.this;
						Bitmap bitmap = ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(e.getString("im_Profile_Pic"), e.getInt("im_sex"),context), 12);
						MainActivity.GUEST_IMAGE = bitmap;
						map.put("Profile_Pic", bitmap);
						mylist.add(map);
					}
					// Entries chatcount to chatcount+emailcount-1 are mails with plain keys; for
					// example, chatcount 2 and emailcount 3 read indices 2, 3 and 4.
					for(i = chatcount; i < total; i++) {
						Log.i("tag..Total", " " +total);
					HashMap<String, Object> map = new HashMap<String, Object>();
				
					JSONObject e = notifications.getJSONObject(i);
					map.put("username", e.getString("username"));
					map.put("text", e.getString("text"));
					map.put("time_stamp", e.getString("time_stamp"));
				
					Log.i("username", e.getString("username"));
					Log.i("text", e.getString("text"));
					Log.i("time_stamp", e.getString("time_stamp"));
					Context context = NotificationActivity.this;
					Bitmap bitmap = ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(e.getString("Profile_Pic"), e.getInt("msg_sex"),context), 12);
					map.put("Profile_Pic", bitmap);
					mylist.add(map);
				}
				}
			} catch (JSONException e) {
				Log.i("eroor", ""+mylist);
				e.printStackTrace();
			}
			// Sent after parsing finishes or stops on a JSONException, so the handler closes the
			// dialog in both cases.
			handler.sendEmptyMessage(0);
		}
	}
}
