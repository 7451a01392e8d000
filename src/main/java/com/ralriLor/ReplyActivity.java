/*
 * Lets the user reply to a message and sends that reply to the server in the background. The
 * message text and subject come from static fields on MainActivity. The send button stores the
 * composer text in MainActivity.REPLY_MESSAGE, URL-encodes it and starts LongOperation, which
 * builds the request from REPLY_MESSAGE_ID and that text. Results pass back through
 * MainActivity.MESSAGERESPONSE and ERROR_DATA. The progress dialog is held in
 * MainActivity.PROGRESSDIALOG, so onPreExecute must show it before onPostExecute dismisses it.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ReplyActivity extends Activity
{
	public  AlertDialog.Builder alertbox;
    private EditText ReplyComposer;
    private TextView oldmessage;
    private TextView topsubjectbar;
    private ImageButton cancel;
    private ImageButton send;
    Map<String,String> result = new HashMap<String,String>();
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.reply);
    	
    	ReplyComposer =(EditText)findViewById(R.id.et_replymessage);
    	oldmessage=(TextView)findViewById(R.id.tv_message);
    	topsubjectbar =(TextView)findViewById(R.id.MenuTop);
    	cancel =(ImageButton)findViewById(R.id.cancel);
    	send=(ImageButton)findViewById(R.id.send);
    	oldmessage.setText(MainActivity.OLD_MESSAGE);
    	  // Subjects longer than nine characters are cut to nine plus "..", so a 12-character
    	  // subject shows as its first 9 characters and "..". The shortened text is written back
    	  // into the shared MainActivity field.
    	  if(MainActivity.MESSAGE_SUBJECT.length()>9) 
          {
    		  MainActivity.MESSAGE_SUBJECT = MainActivity.MESSAGE_SUBJECT.substring(0, 9)+ "..";
          }
    	  topsubjectbar.setText(MainActivity.MESSAGE_SUBJECT);
    	cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The raw text goes into the shared field before it is checked. An empty reply
				// hides the keyboard and shows SIGNIN_VALIDATION_ERROR instead of sending.
				MainActivity.REPLY_MESSAGE = ReplyComposer.getText().toString();
				if(MainActivity.REPLY_MESSAGE.equals(""))
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(ReplyComposer.getWindowToken(), 0);
	            	
			   	  // showAlert works on the alertbox field, so a builder must be assigned before it
			   	  // is called.
			   	  alertbox = new AlertDialog.Builder(ReplyActivity.this);
			        showAlert(MainActivity.SIGNIN_VALIDATION_ERROR);
				}
				else
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(ReplyComposer.getWindowToken(), 0);
		    		try {
		    			// Encoding keeps spaces and symbols intact inside the query string. If the
		    			// encoding throws, REPLY_MESSAGE keeps the raw text and is sent as it is.
		    			MainActivity.REPLY_MESSAGE = URLEncoder.encode(MainActivity.REPLY_MESSAGE, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					LongOperation sendPostReqAsyncTask = new LongOperation();
	                sendPostReqAsyncTask.execute("");
				}
			}
		});
    }
    /**
     * Shows msg with a single "Ok" button that dismisses the dialog; alertbox must already be set.
     */
    public void showAlert(String msg) {
        alertbox.setMessage(msg);
        alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface arg0, int arg1) {
              arg0.dismiss();
          }
          });        
         alertbox.show();
    }
    private class LongOperation extends AsyncTask<String, Void, String> {

	    @Override
	    protected String doInBackground(String... params) {
	    	// The request path joins the message id and the encoded text. The "message" and
	    	// "count" entries of the returned map are copied into shared fields for onPostExecute
	    	// to read.
	    	result = JsonImplementation.SelectJsonActivity("ReplyMessage/?mid="+ MainActivity.REPLY_MESSAGE_ID+"&msg="+MainActivity.REPLY_MESSAGE,9);
	    	MainActivity.MESSAGERESPONSE = result.get("message");
	    	MainActivity.ERROR_DATA = result.get("count");
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	// A count of "0" is reported as a connection error. Otherwise the toast depends on
	    	// whether the server replied "Success", and the composer is cleared either way.
	    	if(MainActivity.ERROR_DATA.equals("0"))
	    	{
	    		Toast.makeText(ReplyActivity.this, ""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
	    		MainActivity.PROGRESSDIALOG.dismiss();
	    	}
	    	else
	    	{
	    			if(MainActivity.MESSAGERESPONSE.equals("Success"))
	    			{
	    				Toast.makeText(ReplyActivity.this, "Message has been sent", Toast.LENGTH_SHORT).show();
	    			}
	    			else
	    			{
	    				Toast.makeText(ReplyActivity.this, "Message Error", Toast.LENGTH_SHORT).show();
	    			}
	    			ReplyComposer.setText("");
	    	  		MainActivity.PROGRESSDIALOG.dismiss();
	    	}
	    }

	    @Override
	    protected void onPreExecute() {
	    	// Runs on the UI thread before doInBackground, so the dialog exists by the time
	    	// onPostExecute dismisses it.
	    	MainActivity.PROGRESSDIALOG = ProgressDialog.show(ReplyActivity.this, "", "Loading....");
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {}
	  }
}
