package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the terms of use fetched from the server.
 */
public class TermsofUseInformationActivity extends Activity 
{

	Map<String,String> result=new HashMap<String,String>();

	public TextView Text_Terms;

	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsofuseinformation);

		Text_Terms = (TextView) findViewById(R.id.txt_termsofuse);
		// Offline, only a toast is shown and nothing is fetched.
		if(!CheckConnectivity.getInstance(this).isOnline(this))//check the InternetConnection
		{
			Toast.makeText(TermsofUseInformationActivity.this, "No internet connection.",Toast.LENGTH_SHORT).show();
		}

		else
		{
			/** Show a progress dialog and start the background thread that
			 triggers loading of the terms */
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(this, "", "Loading....");
			// The dialog is kept in MainActivity so the handler can dismiss it.
			DownloadBackgroundThread dbThread = new DownloadBackgroundThread();
			dbThread.start();

		}
	}

	/*************************DownloadBackgroundThread*****************************
	 * Waits and fetches the terms of use on a background thread, then signals
	 * the handler, which shows them.
	 *******************************************************************************/
	private class DownloadBackgroundThread extends Thread 
	{

		/** Handler receiving the signal from the background thread
		 */ 
		private Handler handler = new Handler() 
		{
			// The handler is created with the thread object in onCreate, so this runs on the UI
			// thread and may set the text.
			public void handleMessage(Message msg) 
			{

				MainActivity.TERMS_OF_USE=result.get("terms");
				// A missing or empty "terms" entry shows the fallback text.
				if(MainActivity.TERMS_OF_USE != null && !MainActivity.TERMS_OF_USE.equals(""))
				{
					Text_Terms.setText(MainActivity.TERMS_OF_USE);
				}
				else
				{
					Text_Terms.setText("No information found");
				}
				MainActivity.PROGRESSDIALOG.dismiss();
				
			}//End Of handleMessage

		};//End of Handler

		/**
		 * Waits for 3 seconds, fetches the terms, then notifies the handler.
		 */ 
		public void run() 
		{
			try
			{ 
				sleep(3000);  // Thread will sleep for 3 sec ( Background Thread)
			} 
			catch (InterruptedException e)//Thread interrupted exception
			{  
				// An interrupt only cuts the wait short; the fetch still runs.
				e.printStackTrace();
			}
			result =JsonImplementation.SelectJsonActivity("Terms",7);
			// Sent only after result is assigned, so the handler reads the new map.
			handler.sendEmptyMessage(0);
		}

	}

}
