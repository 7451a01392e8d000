/*
 * Collects member search criteria and runs the search. The Search click reads the radio buttons,
 * checkboxes, distance and zip fields into static MainActivity fields, while onItemSelected keeps
 * the chosen ages there; NewSearchResultsActivity1 reads the same fields to rebuild the query.
 * After checking gender, wanted gender and age range, a background thread sends the search and
 * then, on the UI thread, opens the results screen with three values from the response.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NewSearchMembersActivity extends Activity implements AdapterView.OnItemSelectedListener{
	private ImageButton  Search;
	public AlertDialog.Builder  alertbox;
	RadioButton rb1,rb2,rb3,rb4;
	CheckBox c1,c2,c3,c4,online,withpic;
	String witpic,onlie;
	private EditText milesField,zipField;
	int gender=0,looking=0;
	Map<String, String>result=new HashMap<String, String>();
	private Spinner matchfromSelector,matchtoSelector;
	ArrayAdapter<CharSequence> matchfrom=null,matchto=null;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsearchmembers);
		Search=(ImageButton)findViewById(R.id.big_search);
		rb1 =(RadioButton)findViewById(R.id.Button_Iam_Man);
		rb2 =(RadioButton)findViewById(R.id.Button_Iam_Women);
		rb3 =(RadioButton)findViewById(R.id.Button_Iam_Men_Women);
		rb4 =(RadioButton)findViewById(R.id.Button_man_women_a);
		milesField=(EditText)findViewById(R.id.Miles);
		// These reads happen while the screen is built; the Search click reads both fields again,
		// so what is stored here only lasts until then.
		MainActivity.Emaile1=milesField.getEditableText().toString().trim();
		zipField=(EditText)findViewById(R.id.Zip);
		MainActivity.Emaile2=zipField.getEditableText().toString().trim();
		online=(CheckBox)findViewById(R.id.CheckBox_Online);
		withpic=(CheckBox)findViewById(R.id.CheckBox_Withphoto);
		//Checkboxes of Looking for gender
		c1=(CheckBox)findViewById(R.id.LookingforButton_Iam_Man);
		c2=(CheckBox)findViewById(R.id.LokkingforButton_Iam_Women);
		c3=(CheckBox)findViewById(R.id.LookingforButton_Iam_Men_Women);
		c4=(CheckBox)findViewById(R.id.LookingforButton_man_women_a);
		
		matchfromSelector=(Spinner)findViewById(R.id.spinner_mach_from);
		matchtoSelector=(Spinner)findViewById(R.id.spinner_mach_to);
		matchfrom=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		matchfrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Offers 18 to 99 as starting ages, ascending.
		for(int i=18;i<100;i++){
			
			String x=Integer.toString(i);
			matchfrom.add(x);
		
	}
		
		matchfromSelector.setAdapter(matchfrom);
		matchfromSelector.setOnItemSelectedListener(this);
		
		matchto=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		matchto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Offers ages from 100 down to 18, so the first entry is the widest upper bound.
		for(int k=100;k>=18;k--){
			
			String x1=Integer.toString(k);
			matchto.add(x1);
		
		}
		matchtoSelector.setAdapter(matchto);
		matchtoSelector.setOnItemSelectedListener(this);
		
		
	Search.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// take the miles and zip as entered at the time of the search
			MainActivity.Emaile1=milesField.getEditableText().toString().trim();
			MainActivity.Emaile2=zipField.getEditableText().toString().trim();
			MainActivity.Gender=0;
			// The buttons are checked in order and the first checked one sets the code; Gender
			// stays 0 when none is checked, which the validation below rejects.
			if(rb1.isChecked())
			{
				MainActivity.Gender=2;
			}else if(rb2.isChecked())
			{
				MainActivity.Gender=1;
			}
			else if(rb3.isChecked())
			{
				MainActivity.Gender=4;
			}
			else if(rb4.isChecked())
			{
				MainActivity.Gender=8;
			}
			
			 if(withpic.isChecked())
				{
				 MainActivity.Withpic="y";
				}else{
					MainActivity.Withpic="n";
				}
			if(online.isChecked())
			{
				MainActivity.online="y";
			}
			else
			{
				MainActivity.online="n";
			}
			//SEARCH: searching with looking for
			MainActivity.Looking=0;
			
			
			// Each checkbox adds a distinct power of two, so the sum records every wanted gender
			// at once: checking c1 and c3 gives 2 + 4 = 6, and all four give 15.
			if(c1.isChecked())
			{
				MainActivity.Looking=MainActivity.Looking+2;
			}
			if(c2.isChecked())
			{
				MainActivity.Looking=MainActivity.Looking+1;
			}
			if(c3.isChecked())
			{
				MainActivity.Looking=MainActivity.Looking+4;
			}
			if(c4.isChecked())
			{
				MainActivity.Looking=MainActivity.Looking+8;
			}
			if(MainActivity.Gender==0){
				Log.i("sex is pressed", ""+MainActivity.Gender);
				Toast.makeText(NewSearchMembersActivity.this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
			}else if(MainActivity.Looking==0){
				Toast.makeText(NewSearchMembersActivity.this, "Please Select Your Looking Gender", Toast.LENGTH_SHORT).show();
			}else if(Integer.parseInt(MainActivity.matchTextSelected)>Integer.parseInt(MainActivity.matchtexttoSelected)){
				Toast.makeText(NewSearchMembersActivity.this, "Minmum age should be Greater than Maximum Age", Toast.LENGTH_SHORT).show();
			}else{
				// The search runs off the UI thread; the results screen is opened back on it.
				new Thread() {
					public void run() {
						// Only distance and zip, the free-text fields, go through urlEncode; the
						// other values are numeric codes, y/n flags or spinner digits added as
						// they are.
						result=JsonImplementation.SelectJsonActivity("Search/?id="+MainActivity.USER_ID+""+"&sex="+MainActivity.Gender+""+"&matchSex="+MainActivity.Looking+""+"&ageRangeFrom="+MainActivity.matchTextSelected+""+"&ageRangeTo="+MainActivity.matchtexttoSelected+""+"&milesFrom="+urlEncode(MainActivity.Emaile1)+""+"&zip="+urlEncode(MainActivity.Emaile2)+""+"&onlineOnly="+MainActivity.online+""+"&withPhotoOnly="+MainActivity.Withpic, 16);
						runOnUiThread(new Runnable() {
							public void run() {
								Log.i("check log", ""+MainActivity.Gender);
								// The extras come from the map returned by SelectJsonActivity; the
								// results screen fetches its rows again from the static fields.
								Intent i=new Intent(NewSearchMembersActivity.this,NewSearchResultsActivity1.class);
								i.putExtra("profile_id",result.get("profile_id"));
								i.putExtra("sex",result.get("sex"));
								i.putExtra("match_sex",result.get("match_sex"));
								startActivity(i);
							}
						});
					}
				}.start();
				}
			}
		private void showAlert(String message) {
			
		}
		});

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
		// One listener serves both spinners; comparing parent tells which age bound to update,
		// storing the item's text such as "25".
		if(parent==matchfromSelector){
			MainActivity.matchTextSelected=parent.getItemAtPosition(pos).toString();
		}
		
		if(parent==matchtoSelector){
			MainActivity.matchtexttoSelected=parent.getItemAtPosition(pos).toString();
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}

	/**
	 * Returns null for null input and the unencoded text if UTF-8 is unsupported; otherwise spaces
	 * become "+" and reserved characters percent escapes, as URLEncoder does.
	 */
	private static String urlEncode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	

}
