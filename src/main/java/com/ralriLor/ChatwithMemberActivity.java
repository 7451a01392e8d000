/*
 * Runs a one-to-one chat screen between MainActivity.PROFILE_ID and MainActivity.GUEST_USER_ID. On
 * create, SetContents fetches the chat list from PrivateChatMsgReceiving and draws each entry as a
 * bubble: setChatContentsLeft for received entries, setChatContentsRight for sent ones. It also
 * sets count to the last index drawn. A Timer then posts RecieveChat to the handler every 5
 * seconds; it calls the same endpoint and draws only received entries past count. The send button
 * hands the text to SendchatOperation, which draws a right bubble when the server answers
 * "Success". The tasks share state through the json, count, FLAG and Msg_Length fields and through
 * static MainActivity fields.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatwithMemberActivity extends Activity{
	TextView member_name,chat_content,date_time;
	String ChatMessage,ResponseString;
	public String Member_Name,Chat_Content;
	private EditText chatbox;
	public ImageButton CloseButton,SendButton;
	private ImageView Profile_Image;
	/**
	 * Length of the message about to be drawn; callers set it just before setChatContentsLeft or
	 * setChatContentsRight, which pick the bubble background from it.
	 */
	int Msg_LengthLeft,Msg_LengthRight;
	/**
	 * Bubble backgrounds in three length bands: the plain drawable for up to 40 characters, the
	 * "2" variant for 41 to 80, and the "1" variant above 80.
	 */
	Drawable chatleft,chatleft1,chatleft2,chatright,chatright1,chatright2;
	/**
	 * Set to 1 when the loaded history has zero or one entry; the next successful send then writes
	 * the server time into date_time and resets it to 0.
	 */
	int FLAG;
	/**
	 * Kept per screen: the index of the last message this screen already shows, and polling
	 * resumes at count+1.
	 */
	int count;
	public AlertDialog.Builder alertbox;
	/**
	 * The parsed entry, the entry array and the last fetched response are fields, so RecieveChat's
	 * background step can store json for its onPostExecute; SetContents writes json the same way.
	 */
	JSONObject e= null;
	JSONArray mialboxdata=null;
	JSONObject json=new JSONObject();
	JSONObject jsonresult = new JSONObject();
	protected Handler handler = new Handler();
	Map<String,String> result=new HashMap<String, String>();
	int SENT_FLAG=1;
	int [] chatimage = new int[2];
	ScrollView sv1;
	Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatwithmember);
		member_name=(TextView) findViewById(R.id.MemberName);
		CloseButton=(ImageButton) findViewById(R.id.closeButton);
		SendButton=(ImageButton) findViewById(R.id.SendButton);
		Profile_Image=(ImageView) findViewById(R.id.Profile_Image);
		chatbox=(EditText) findViewById(R.id.chatbox);
		date_time= (TextView) findViewById(R.id.Date_Time);
		chatleft=getResources().getDrawable(R.drawable.chat_dialog_left);
		chatleft1=getResources().getDrawable(R.drawable.chat_dialog_left1);
		chatleft2=getResources().getDrawable(R.drawable.chat_dialog_left2);
		chatright=getResources().getDrawable(R.drawable.chat_dialog_right);
		chatright1=getResources().getDrawable(R.drawable.chat_dialog_right1);
		chatright2=getResources().getDrawable(R.drawable.chat_dialog_right2);
		member_name.setText(MainActivity.GUEST_USERNAME);
		Profile_Image.setImageBitmap(MainActivity.GUEST_IMAGE);
		// Warns as soon as the text reaches 100 characters but does not trim it, so the send
		// button checks the length again.
		chatbox.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after){

			}
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count){
				try{
					if(chatbox.getText().length()>= 100){
						// showAlert reads the alertbox field, so a new builder has to be stored
						// before every call.
						alertbox=new AlertDialog.Builder(ChatwithMemberActivity.this);
						showAlert("Chat cannot exceed 100 characters! ");	

					}
				}catch(NumberFormatException nfe){}}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Loads the history; its onPostExecute sets count, which each poll uses to skip entries
		// already drawn.
		new SetContents().execute("");
		InputMethodManager imm = (InputMethodManager)getSystemService(ChatwithMemberActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chatbox.getWindowToken(), 0);
		// Polling starts before the click handlers are set; the close and profile clicks stop it,
		// and so does leaving the screen (onDestroy).
		DoAsynchronusRepeat();
		CloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				stopRepeatingTask();
				Intent objIntent=new Intent(ChatwithMemberActivity.this,HomeScreenActivity.class);
				startActivity(objIntent);

				finish();
			}
		});  
		Profile_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRepeatingTask();
				finish();
			}
		});  


		SendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a 99-character message is sent, while one of 100 or more only shows the
				// alert.
				if (chatbox.getText().length()>= 100){
					alertbox=new AlertDialog.Builder(ChatwithMemberActivity.this);
					showAlert("Chat cannot exceed 100 characters! ");
				}else{
					// The text is kept twice: CHAT_MESSAGE is URL-encoded in the background for
					// the request, and ChatMessage stays raw for the bubble drawn on success.
					MainActivity.CHAT_MESSAGE=chatbox.getText().toString();
					ChatMessage=chatbox.getText().toString();
					Msg_LengthRight=ChatMessage.length();
					new SendchatOperation().execute("");
					InputMethodManager imm = (InputMethodManager)getSystemService(ChatwithMemberActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(chatbox.getWindowToken(), 0);	
				}}
		});  
	}

	// Polls the server for new incoming messages every 5 seconds.
	private void DoAsynchronusRepeat() {
		// Created here on the UI thread, so the posted runnables, and the AsyncTask.execute calls
		// inside them, run on the main thread, as AsyncTask requires.
		handler = new Handler();
		timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {       
			@Override
			public void run() {
				handler.post(new Runnable() {  
					public void run() {       
						try {
							RecieveChat mytask = new RecieveChat();
							mytask.execute(""); 
						} catch (Exception e){

						}
					}
				});

			}
		};
		// A delay of 0 fires the first poll at once, then one every 5000 ms until the timer is
		// cancelled.
		timer.schedule(doAsynchronousTask, 0, 5000); 


	}
	/**
	 * Fetches the chat list in the background, then on the UI thread walks entries past count,
	 * drawing only those marked "receiving" but advancing count for every entry, so sent entries
	 * are skipped yet still counted.
	 */
	private class RecieveChat extends AsyncTask<String,Void,String >{
		@Override
		protected void onPreExecute(){}
		@Override
		protected String doInBackground(String... params){
			json=JsonImplementation.getJSONfromURL("PrivateChatMsgReceiving/?sid="+MainActivity.PROFILE_ID+"&rid="+MainActivity.GUEST_USER_ID);
			return ChatMessage;
		}
		@Override
		protected void onProgressUpdate(Void... values){
		}
		@Override
		protected void onPostExecute(String result){
			try{
				MainActivity.ERROR_DATA=json.getString("count");
				// A count of "0" means no chats, so nothing is drawn and count is left unchanged.
				if(MainActivity.ERROR_DATA.equals("0")){
				}else{
					mialboxdata=json.getJSONArray("result");
					MainActivity.NO_OF_INBOXTMESSAGES=mialboxdata.length(); 
					// Example: with count 4 and 7 entries, indices 5 and 6 are examined and count
					// ends at 6.
					for(int i=count+1;i<mialboxdata.length();i++){
						e=mialboxdata.getJSONObject(i);
						if(e.getString("chat").equals("receiving")){
							String msg1=e.getString("text");
							Msg_LengthLeft=msg1.length();
							setChatContentsLeft(msg1);
							sv1.fullScroll(ScrollView.FOCUS_DOWN);
							Log.d("CURRENT CHAT DATA",msg1);
						}
						count++;

					}
				} 


			}catch(JSONException e){
				Log.d("log_tag","Error parsing data "+e.toString());
			}
		}
	}



	/**
	 * Shows a progress dialog, sends the message with request type BESKEDER_MESSAGE_CREATE, and
	 * copies count, message and Time from the returned map into MainActivity fields for
	 * onPostExecute.
	 */
	private class SendchatOperation extends AsyncTask<String,Void,String>{
		protected void onPreExecute(){
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(ChatwithMemberActivity.this, "", "Sending..");		}
		@Override
		protected String doInBackground(String... params){
			try {
				// Makes the text fit a query string; for example, "hi there" becomes "hi+there"
				// and "&" becomes "%26".
				MainActivity.CHAT_MESSAGE = URLEncoder.encode(MainActivity.CHAT_MESSAGE, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result=JsonImplementation.SelectJsonActivity("PrivateChatMsgSending/?sid="+MainActivity.PROFILE_ID+"&rid="+MainActivity.GUEST_USER_ID+"&msg="+MainActivity.CHAT_MESSAGE,Constants.BESKEDER_MESSAGE_CREATE);
			MainActivity.ERROR_DATA=result.get("count");
			MainActivity.CHAT_RESPONSE=result.get("message");
			MainActivity.DATE_OR_TIME=result.get("Time");
			return null;
		}
		protected void onProgressUpdate(Void... progress){
		}
		@Override
		protected void onPostExecute(String result){
			MainActivity.PROGRESSDIALOG.dismiss();
			// A count of "0" is taken as a connection failure: the typed text is cleared and
			// CONNECTION_ERROR is shown.
			if(MainActivity.ERROR_DATA.equals("0")){	
				MainActivity.PROGRESSDIALOG.dismiss();
				SENT_FLAG=0;
				Toast.makeText(ChatwithMemberActivity.this,""+MainActivity.CONNECTION_ERROR,Toast.LENGTH_SHORT).show();	
				chatbox.setText("");
			}
			else{	
				// Only the exact reply "Success" draws a bubble, and it uses the raw ChatMessage,
				// not the encoded copy.
				if (MainActivity.CHAT_RESPONSE.equals("Success")){
					SENT_FLAG=1;
					setChatContentsRight(ChatMessage);
					chatbox.setText("");
					// FLAG is 1 only when the history had at most one entry, so the time label is
					// set once, on the first successful send after that.
					if(FLAG==1){
						date_time.setText(MainActivity.DATE_OR_TIME);
						FLAG=0;
					}else{
					}
				}else{
					SENT_FLAG=0;
					chatbox.setText("");
					Toast.makeText(ChatwithMemberActivity.this,"Message Error", Toast.LENGTH_SHORT).show();
				}}
		}}



	/**
	 * Appends one right-aligned orange bubble to LinearLayout01 and scrolls to the bottom. It also
	 * stores sv1, which the scroll in RecieveChat reuses.
	 */
	private void setChatContentsRight(String msg){
		LinearLayout linearLayout=(LinearLayout) findViewById(R.id.LinearLayout01);
		LinearLayout linearLayout1=new LinearLayout(this);
		sv1 = (ScrollView) findViewById(R.id.scrollView1);
		LayoutParams params1=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		chat_content=new TextView(this);
		chat_content.setText(msg);
		chat_content.setGravity(Gravity.RIGHT);
		linearLayout1.setGravity(Gravity.RIGHT);
		params1.setMargins(1, 5, 1, 5);
		linearLayout1.setPadding(10, 2, 10, 2);
		linearLayout1.setLayoutParams(params1);
		linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
		chat_content.setTextColor(this.getResources().getColor(R.color.orange));
		// Example: a 60-character message gets chatright2, and one of 81 or more gets chatright1.
		if(Msg_LengthRight<=40 )
		{
			linearLayout1.setBackgroundDrawable(chatright);
		}else if(Msg_LengthRight>40 && Msg_LengthRight<=80){
			linearLayout1.setBackgroundDrawable(chatright2);
		}else if(Msg_LengthRight>80){
			linearLayout1.setBackgroundDrawable(chatright1);
		}
		chat_content.setPadding(20, 1, 20, 1);
		chat_content.setGravity(Gravity.CENTER_VERTICAL);
		TextView spacer=new TextView(this);
		chat_content.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linearLayout1.addView(chat_content);
		linearLayout1.addView(spacer);
		linearLayout.addView(linearLayout1);
		sv1.fullScroll(ScrollView.FOCUS_DOWN);

	}
	/**
	 * Loads the whole chat once behind a progress dialog. A missing or unparsable count becomes
	 * "0", so onPostExecute takes the no-chats branch.
	 */
	private class SetContents extends AsyncTask<String, Void,String>{
		@Override
		protected void onPreExecute(){
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(ChatwithMemberActivity.this, "", "Retrieving chats.");
		}
		@Override
		protected String doInBackground(String... params){
			json=JsonImplementation.getJSONfromURL("PrivateChatMsgReceiving/?sid="+MainActivity.PROFILE_ID+"&rid="+MainActivity.GUEST_USER_ID);
			try{
		    	 MainActivity.ERROR_DATA=json.getString("count");
		    	 Log.d("MainActivity.ERROR_DATA.........",MainActivity.ERROR_DATA);
		     }catch (JSONException e) {
		       	MainActivity.ERROR_DATA="0";
		       	Log.d("ERROR.........",MainActivity.ERROR_DATA);
		    		 e.printStackTrace();
			 }
			return null;

		}
		@Override
		protected void onProgressUpdate(Void... values) {

		}
		@Override
		protected void onPostExecute(String result) {
			// With no chats, count -1 makes the first poll start at index 0, and FLAG lets the
			// first send set the time label.
			if(MainActivity.ERROR_DATA.equals("0")){
				FLAG=1;
				count=-1;
				MainActivity.PROGRESSDIALOG.dismiss();
				Toast.makeText(ChatwithMemberActivity.this, "No existing chats", Toast.LENGTH_SHORT).show();
			}else{
				MainActivity.PROGRESSDIALOG.dismiss();
				try{

					JSONArray mialboxdata=json.getJSONArray("result");
					MainActivity.NO_OF_INBOXTMESSAGES=mialboxdata.length(); 
					if(MainActivity.NO_OF_INBOXTMESSAGES==1){
						FLAG=1;
					}
					JSONObject e=mialboxdata.getJSONObject(0);
					// The time of entry 0 is what date_time shows once the loop ends.
					MainActivity.DATE_OR_TIME=e.getString("Time");

					for(int i=0;i<mialboxdata.length();i++){
						e=mialboxdata.getJSONObject(i);
						if(e.getString("chat").equals("receiving")){
							// With FLAG set, the label shows the time of each received entry. The
							// setText after the loop then overwrites it with the first entry's time.
							if(FLAG==1){
								date_time.setText(e.getString("Time"));
							}
							Msg_LengthLeft=e.getString("text").length();
							setChatContentsLeft(e.getString("text"));
						}else if(e.getString("chat").equals("sending"))
						{
							Msg_LengthRight=e.getString("text").length();
							setChatContentsRight(e.getString("text"));
						}
						// Gets the same value on every pass, the last index; for example, six
						// entries give 5.
						count=mialboxdata.length()-1;

					}
					date_time.setText(MainActivity.DATE_OR_TIME);

				}catch(JSONException e){
					Log.d("log_tag","Error parsing data "+e.toString());	
				} 
			}
		}}


	/**
	 * Called by the close and profile clicks and again from onDestroy; after the first call the
	 * handler is already empty, and cancelling a cancelled Timer has no effect.
	 */
	public void stopRepeatingTask(){
		// Drops polls already posted to the handler but not yet run
		handler.removeCallbacksAndMessages(null);
		// Stops the polling started in DoAsynchronusRepeat
		if(timer!=null){
			timer.cancel();
		}
	}
	@Override
	protected void onDestroy(){
		stopRepeatingTask();
		super.onDestroy();
	}


	/**
	 * Mirrors setChatContentsRight for received messages: black left-aligned text and the same 40
	 * and 80 character bands, read from Msg_LengthLeft.
	 */
	private void setChatContentsLeft(String msg){
		sv1 = (ScrollView) findViewById(R.id.scrollView1);
		LinearLayout linearLayout=(LinearLayout) findViewById(R.id.LinearLayout01);
		LinearLayout linearLayout1=new LinearLayout(this);
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		chat_content=new TextView(this);
		chat_content.setText(msg);
		chat_content.setTextColor(this.getResources().getColor(R.color.black));
		chat_content.setGravity(Gravity.LEFT);
		linearLayout1.setGravity(Gravity.LEFT);
		linearLayout1.setPadding(10, 2, 10, 2);
		params.setMargins(1, 5, 1, 5);
		linearLayout1.setLayoutParams(params);
		linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
		if(Msg_LengthLeft<=40 )
		{
			linearLayout1.setBackgroundDrawable(chatleft);
		}else if(Msg_LengthLeft>40 && Msg_LengthLeft <=80 ){
			linearLayout1.setBackgroundDrawable(chatleft2);
		}else if(Msg_LengthLeft>80)
		{
			linearLayout1.setBackgroundDrawable(chatleft1);
		}
		chat_content.setPadding(20, 1, 20, 1);
		chat_content.setGravity(Gravity.CENTER_VERTICAL);

		TextView spacer=new TextView(this);
		chat_content.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linearLayout1.addView(chat_content);
		linearLayout1.addView(spacer);
		linearLayout.addView(linearLayout1);
		sv1.fullScroll(ScrollView.FOCUS_DOWN);

	}
	/**
	 * Builds on whatever builder alertbox holds; the single Ok button only dismisses the dialog.
	 */
	public void showAlert(String Msg){
		alertbox.setMessage(Msg);
		alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		alertbox.show();
	}
	/**
	 * Applies one typeface to every TextView passed in; with no arguments, nothing changes.
	 */
	public static void setLayoutFont (Typeface tf ,TextView... params) {
		for (TextView tv : params) {
			tv.setTypeface(tf);
		}
	}
	public void StopThread() {

	}
}
