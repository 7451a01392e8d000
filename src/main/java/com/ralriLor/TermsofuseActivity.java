package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks to confirm accepting or declining the terms and records the choice in
 * MainActivity.TERMS_OF_USER.
 */
public class TermsofuseActivity extends Activity 
{

	Map<String,String> result = new HashMap<String,String>();
	public ImageButton IacceptButton;
	public ImageButton IdeclineButton;
	public ImageButton CloseButton;
	String Tag1;




	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.termsofuse);

		IacceptButton=(ImageButton)findViewById(R.id.Accept_Button);
		IdeclineButton=(ImageButton)findViewById(R.id.Decline_Button);
		CloseButton=(ImageButton)findViewById(R.id.closeButton);
		


		

		IacceptButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(TermsofuseActivity.this);
				// set the message to display
				alertbox.setMessage("Are you sure you want to accept the terms of use");
				alertbox.setIcon(R.drawable.icon);
				
				// add a positive button to the alert box and assign a click listener
				alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
				{
					
					ImageButton CheckBox_Terms = (ImageButton) findViewById(R.id.Accept_Button);
					
					// click listener on the alert box
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// The terms are fetched off the UI thread; nothing waits for the reply.
						new Thread() {
							public void run() {
								result = JsonImplementation.SelectJsonActivity("Terms",25);
							}
						}.start();
						// Only Accept followed by Yes sets 1.
						MainActivity.TERMS_OF_USER=1;
						// finish runs at once; the request goes on in its own thread.
						finish();
					}
				});
				alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{
					
					// click listener on the alert box
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// The terms are fetched off the UI thread; nothing waits for the reply.
						new Thread() {
							public void run() {
								result = JsonImplementation.SelectJsonActivity("Terms",25);
							}
						}.start();
						// Accept followed by No counts as declining.
						MainActivity.TERMS_OF_USER=0;
						finish();
					}
				});
				ImageView i=new ImageView(TermsofuseActivity.this);
				i.setImageResource(R.drawable.icon);
				alertbox.setView(i);

				alertbox.show();
				
			
			
			}
		});

		IdeclineButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(TermsofuseActivity.this);
				// set the message to display
				alertbox.setMessage("Are you sure you want to decline the terms of use");
				alertbox.setIcon(R.drawable.icon);
				
				// add a positive button to the alert box and assign a click listener
				alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
				{
					
					
					// click listener on the alert box
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// The terms are fetched off the UI thread; nothing waits for the reply.
						new Thread() {
							public void run() {
								result = JsonImplementation.SelectJsonActivity("Terms",25);
							}
						}.start();
						// Decline followed by Yes sets 0.
						MainActivity.TERMS_OF_USER=0;
						finish();
					}
				});
				alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{
					
					
					// click listener on the alert box
					public void onClick(DialogInterface arg0, int arg1) 
					{
						
						// Decline followed by No starts this screen afresh and closes the current
						// one, so the terms show again.
						startActivity(new Intent(TermsofuseActivity.this,TermsofuseActivity.class));
						finish();
					}
				});
				ImageView i=new ImageView(TermsofuseActivity.this);
				i.setImageResource(R.drawable.icon);
				alertbox.setView(i);

				alertbox.show();
				
			
			
			}
		});
		// Closing leaves TERMS_OF_USER as it was.
		CloseButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}


}
