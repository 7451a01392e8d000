/*
 * Lets the user compose a message to a contact and send it to the server. onCreate starts a
 * background download that fills the shared MainActivity.ALL_CONTACTS list, which the autocomplete
 * field suggests from, and the parseddata map from username to profile id. Send checks the three
 * inputs, resolves the typed name through parseddata and runs LongOperation, which builds the
 * request from static MainActivity fields and reports the outcome in a toast. Both tasks share
 * MainActivity.PROGRESSDIALOG and MainActivity.ERROR_DATA between their onPreExecute, background
 * and onPostExecute steps.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageActivity extends Activity
{
	public ImageButton CancelButton,SendButton;
	public TextView to,sub,NewMessageActivity_2;
	ArrayAdapter<String>adapter;
	String message;
	
	public JSONObject json;
	Map<String, String>result=new HashMap<String, String>();
	/**
	 * Filled only by the contact download, with the username as key and the profile id as value; a
	 * username listed twice keeps the profile id of its last entry.
	 */
	Map<String, String>parseddata=new HashMap<String, String>();
	private EditText messagecontent,subject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmessage);
		to=(TextView)findViewById(R.id.textView1);
		to.setTypeface(MainActivity.Ubuntu(this));
		sub=(TextView)findViewById(R.id.textView2);
		sub.setTypeface(MainActivity.Ubuntu(this));
		CancelButton=(ImageButton)findViewById(R.id.cancel);
		SendButton=(ImageButton)findViewById(R.id.send);
		subject=(EditText)findViewById(R.id.et_subject);
		subject.setTypeface(MainActivity.Ubuntu(this));
		messagecontent=(EditText)findViewById(R.id.et_content);
		messagecontent.setTypeface(MainActivity.Ubuntu(this));
		// The adapter is built over MainActivity.ALL_CONTACTS itself, so the names the download
		// adds to that list are the ones offered as suggestions.
		adapter =new ArrayAdapter<String>(this,R.layout.list_item,MainActivity.ALL_CONTACTS);
		final AutoCompleteTextView textView = (AutoCompleteTextView)
		         findViewById(R.id.et_mailto);
		     textView.setAdapter(adapter);
		     // With a threshold of 1, suggestions appear after the first typed character.
		     textView.setThreshold(1);
		     // Emptying the shared list before the download refills it keeps names from an earlier
		     // visit from appearing twice.
		     MainActivity.ALL_CONTACTS.clear();
		     new LongOperationDownloadContent().execute("");
		     
		     
		     textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// parseddata maps each username to its profile id; Send looks the name up again.
					MainActivity.RECIPIENT_PROFILEID = parseddata.get(adapter.getItem(position));
					Log.d("....RECEPENT PROFILE ID>>>>>",MainActivity.RECIPIENT_PROFILEID);
					
				}
			});
		     

		
		
		
		
		
		CancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	
		    	Intent i = new Intent(NewMessageActivity.this,MailboxActivity.class);
				startActivity(i);
		    	finish();
			}
		});
		SendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Subject and body are URL-encoded into static fields before validation, so
					// spaces and symbols survive inside the query string ("a b" becomes "a+b");
					// the checks below still test the raw text.
					MainActivity.NEWMESSAGE_CONTENT=URLEncoder.encode(messagecontent.getEditableText().toString(), "utf-8");
				    MainActivity.MESSAGE_SUBJECT=URLEncoder.encode(subject.getEditableText().toString(), "utf-8");  
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}
				
	    			
				
				// Checks run in the order subject, body, recipient, and only the first failing one
				// shows its toast; text made only of spaces counts as empty because of trim.
				if(subject.getEditableText().toString().trim().equals("")){
					Toast.makeText(NewMessageActivity.this, "You forgot to type the message subject", Toast.LENGTH_LONG).show();
				}
				else if(messagecontent.getEditableText().toString().trim().equals("")){
					Toast.makeText(NewMessageActivity.this, "You forgot to type the message body", Toast.LENGTH_LONG).show();
				}
				else if(textView.getText().toString().trim().equals("")){
					Toast.makeText(NewMessageActivity.this, "Choose a recipient for your message", Toast.LENGTH_LONG).show();
				}
				else{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(messagecontent.getWindowToken(),0);	
				// The id comes from the exact trimmed text in the field, so it replaces any id set
				// earlier by picking a suggestion.
				MainActivity.RECIPIENT_PROFILEID = parseddata.get(textView.getText().toString().trim());
				new LongOperation().execute("");
				}
			}
		});
		
		
		

	}
   //local class for asyntask to send the composed message
	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// Builds the request from the sender's PROFILE_ID, the resolved recipient and the
			// encoded subject and body, then copies the count and message entries of the returned
			// map into static fields for onPostExecute.
			result=JsonImplementation.SelectJsonActivity("ComposeNewMessage/?sender="+MainActivity.PROFILE_ID+"&recipient="+MainActivity.RECIPIENT_PROFILEID+"&sub="+MainActivity.MESSAGE_SUBJECT+"&msg="+MainActivity.NEWMESSAGE_CONTENT,9);
			MainActivity.ERROR_DATA=result.get("count");
			MainActivity.MESSAGERESPONSE=result.get("message");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// A count of "0" is reported as a connection error; otherwise only a message of
			// exactly "Success" counts as sent.
			if(MainActivity.ERROR_DATA.equals("0"))
			{
			  Toast.makeText(NewMessageActivity.this,""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
			  MainActivity.PROGRESSDIALOG.dismiss();
			}
			else
			{
				if(MainActivity.MESSAGERESPONSE.equals("Success")){
					Toast.makeText(NewMessageActivity.this, "Your message has been sent", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(NewMessageActivity.this, " message error",Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			MainActivity.PROGRESSDIALOG=ProgressDialog.show(NewMessageActivity.this, "",	"Loading....");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}	
	//local class for asyntask to download the contact list
   private class LongOperationDownloadContent extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... params) {
		
		json = JsonImplementation.getJSONfromURL("All_Contacts");
		
		try{
			 
			  // A JSONException ends parsing early: contacts added before it stay, and ERROR_DATA
			  // keeps its earlier value if count itself was missing.
			  MainActivity.ERROR_DATA=json.getString("count");
		       // Collect the contact usernames and map each one to its profile id.
			    JSONArray contacts=json.getJSONArray("result");
		       
		        for(int i = 0; i < contacts.length(); i++) 
		        {
		            JSONObject e = contacts.getJSONObject(i);
					MainActivity.ALL_CONTACTS.add(e.getString("username"));
					parseddata.put(e.getString("username"),e.getString("profile_id"));
					Log.d(".......new map array.........",parseddata.toString());
					
					
		         }
			    		    
		    	}
			    catch(JSONException e)
			    {
			        Log.e("log_tag", "Error parsing data "+e.toString());
			    }
		    
		return null;    
	}

	@Override
	protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// An ERROR_DATA of "0" means the contact download failed; any other value leaves the
			// suggestions as filled.
			if(MainActivity.ERROR_DATA.equals("0"))
			{
			  Toast.makeText(NewMessageActivity.this,""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
			  MainActivity.PROGRESSDIALOG.dismiss();
			}
			
	}

	@Override
	protected void onPreExecute() {
		MainActivity.PROGRESSDIALOG=ProgressDialog.show(NewMessageActivity.this, "",	"Loading....");
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
}

}
