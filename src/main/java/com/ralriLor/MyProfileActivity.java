/*
 * Runs the signup profile screen. It fills two age-range spinners with 18 to 100 and a country
 * spinner from a raw XML resource, and lets the user pick a birth date in a date dialog. Every
 * choice goes into static fields of MainActivity, which act as state shared between screens. The
 * signup button turns the radio buttons and checkboxes into gender and looking-for codes, then
 * runs a chain of checks that stops at the first failure with a toast, or an alert for mismatched
 * emails. When all checks pass, a worker thread sends the profile, and the UI thread reads the
 * answer to report a taken email or open HomeScreenActivity.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyProfileActivity extends Activity implements AdapterView.OnItemSelectedListener {
	TextView Year;
	TextView Month;
	TextView day;
	// this is for terms of use field
	public TextView Termsofuse_Label;

	// this is for signup button
	public ImageButton SignUpButton;

	public ImageButton BackButton;

	public EditText Mail;

	public EditText ConfirmMail;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	CheckBox c1;
	CheckBox c2;
	CheckBox c3;
	CheckBox c4;
	CheckBox iam;
	CheckBox agree;

	private Spinner matchfromSelector;
	private Spinner matchtoSelector;
	private Spinner countrySelector;

	private Spinner countryselectorid;

	ArrayAdapter<CharSequence> matchfrom = null;
	ArrayAdapter<CharSequence> matchto = null;
	ArrayAdapter<CharSequence> countryid = null;
	ArrayAdapter<CharSequence> countryname = null;

	/**
	 * The local part takes 1 to 256 letters, digits or the symbols + . _ % -. checkEmail uses
	 * matches(), so the whole string must fit. The signup handler passes the untrimmed text, so
	 * leading or trailing spaces make the check fail.
	 */
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@"
					+ "([a-zA-Z0-9][a-zA-Z0-9-]{0,64}." + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
	int gender = 0;
	int looking = 0;
	/**
	 * All three date fields pass this id to showDialog. onCreateDialog builds the picker only for
	 * this id and returns null for any other.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);

		// The shared birth-date fields start at today, so the picker first opens on the current
		// date.
		final Calendar c = Calendar.getInstance();
		MainActivity.YEAR = c.get(Calendar.YEAR);
		MainActivity.MONTH = c.get(Calendar.MONTH);
		MainActivity.DATE = c.get(Calendar.DAY_OF_MONTH);

		// text view for entering DOB

		Year = (TextView) findViewById(R.id.spinner_dob_year);
		Month = (TextView) findViewById(R.id.spinner_dob_month);
		day = (TextView) findViewById(R.id.spinner_dob_day);

		// termsofuse label

		Termsofuse_Label = (TextView) findViewById(R.id.terms);

		// this is the signup button

		SignUpButton = (ImageButton) findViewById(R.id.big_signup);

		// this is the back button
		BackButton = (ImageButton) findViewById(R.id.Back_Button);

		// edittext for entering email id

		Mail = (EditText) findViewById(R.id.myprofile_et_email);

		// radiobutton ...I am a.....

		rb1 = (RadioButton) findViewById(R.id.Button_Iam_Man);
		rb2 = (RadioButton) findViewById(R.id.Button_Iam_Women);
		rb3 = (RadioButton) findViewById(R.id.Button_Iam_Men_Women);
		rb4 = (RadioButton) findViewById(R.id.Button_man_women_a);

		// checkbox ...Looking for....

		c1 = (CheckBox) findViewById(R.id.LookingforButton_Iam_Man1);
		c2 = (CheckBox) findViewById(R.id.LokkingforButton_Iam_Women1);
		c3 = (CheckBox) findViewById(R.id.LookingforButton_Iam_Men_Women1);
		c4 = (CheckBox) findViewById(R.id.LookingforButton_man_women_a1);

		iam = (CheckBox) findViewById(R.id.CheckBox_Age);
		agree = (CheckBox) findViewById(R.id.CheckBox_Terms);

		matchfromSelector = (Spinner) findViewById(R.id.spinner_mach_from1);
		matchtoSelector = (Spinner) findViewById(R.id.spinner_mach_to1);
		countrySelector = (Spinner) findViewById(R.id.spinner_country);
		
		// Only the names adapter is shown. onItemSelected reads the code at the same position from
		// the ids adapter, so both adapters must receive their entries in the same order.
		countryname = new ArrayAdapter<CharSequence>(MyProfileActivity.this,
				android.R.layout.simple_spinner_item);

		countryid = new ArrayAdapter<CharSequence>(MyProfileActivity.this,
				android.R.layout.simple_spinner_item);

		countryname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		

		matchfrom = new ArrayAdapter<CharSequence>(MyProfileActivity.this,
				android.R.layout.simple_spinner_item);
		matchfrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The minimum list runs 18 to 100, so its default first entry is 18.
		for (int i = 18; i <= 100; i++)

		{

			String x = Integer.toString(i);

			matchfrom.add(x);

		}

		matchfromSelector.setAdapter(matchfrom);
		matchfromSelector.setOnItemSelectedListener(this);
		Log.i("matchfromSelector value.......", "" + matchfromSelector);

		matchto = new ArrayAdapter<CharSequence>(MyProfileActivity.this,
				android.R.layout.simple_spinner_item);
		matchto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The maximum list runs backwards, so its default is 100 and the default range is 18 to
		// 100.
		for (int i = 100; i >= 18; i--)

		{

			String x = Integer.toString(i);

			matchto.add(x);

		}

		matchtoSelector.setAdapter(matchto);
		matchtoSelector.setOnItemSelectedListener(this);

		// ......date selector button listener

		Year.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);

			}
		});

		Month.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);

			}
		});

		day.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);

			}
		});

		
		// Each country element is scanned for its name and code children. Any exception, such as
		// malformed XML, is printed, and the country spinner keeps whatever entries were added
		// before the failure.
		try {
		InputStream is = getResources().openRawResource(R.raw.country);
		Log.i("TAG", "is value==>"+is);
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(is, null);
		NodeList nodeList = doc.getElementsByTagName("skadate_location_country");
		Log.i("TAG", "nodeList Length --"+nodeList.getLength());
		// With no country elements, item(0) is null and this line throws. The catch below then
		// leaves the country list empty.
		Log.i("TAG", "nodeList name --"+nodeList.item(0).getNodeName());
		
		for (int i = 0; i < nodeList.getLength(); i++) {
		Node node = nodeList.item(i);
		for(int j=0;j<node.getChildNodes().getLength();j++){
			Node cNode = node.getChildNodes().item(j);
			// Child names are compared without regard to case. Whitespace text nodes between
			// elements match neither branch and are skipped.
			if(cNode.getNodeName().equalsIgnoreCase("Country_str_name")){
				Log.i("TAG", "from node::"+cNode.getTextContent());
				countryname.add(cNode.getTextContent());
				countrySelector.setAdapter(countryname);
				countrySelector.setOnItemSelectedListener(this);
			}else if(cNode.getNodeName().equalsIgnoreCase("Country_str_code")){
				Log.i("TAG", "to node::"+cNode.getTextContent());
				countryid.add(cNode.getTextContent());
				
			}
		}
		}	
		is.close(); 
		}catch (Exception exception) {
		System.out.println("ERROR while parsing xml:----" + exception.getMessage());
		}  

		//...... this is for signup button

		SignUpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				//for male
				MainActivity.Gender=0;
				// Gender is checked in button order, and the first checked button wins. The
				// buttons map to 2, 1, 4 and 8. The reset to 0 just above means "none chosen" and
				// stops a value from an earlier press carrying over.
				if (rb1.isChecked() == true) {
					MainActivity.Gender = 2;
					
				}

				// for female

				else if (rb2.isChecked() == true) {
					MainActivity.Gender = 1;
				
				}

				// for couple

				else if (rb3.isChecked() == true) {

					MainActivity.Gender = 4;
				}

				else if (rb4.isChecked() == true) {

					MainActivity.Gender = 8;
				}

				// Looking-for is a sum of bit values, one per checked box. For example, the first
				// and third boxes give 2 + 4 = 6, and 0 means no box is checked.
				MainActivity.Looking=0;
				if (c1.isChecked() == true) {
					MainActivity.Looking = MainActivity.Looking + 2;
					
				}
				if (c2.isChecked() == true) {
					MainActivity.Looking = MainActivity.Looking + 1; 
					
				}
				if (c3.isChecked() == true) {
					MainActivity.Looking = MainActivity.Looking + 4;
					
				}
				if (c4.isChecked() == true) {
					MainActivity.Looking =  MainActivity.Looking + 8;
					
				}
				// The checks run in a fixed order: gender, looking-for, both email fields
				// non-blank, email format, age range, birth date, age box, terms box, country,
				// then the emails matching. Only the first failure is reported.
				if (MainActivity.Gender == 0) {

					Toast.makeText(MyProfileActivity.this,
							"Please Select Your Gender",
							Toast.LENGTH_SHORT).show();

				} else if (MainActivity.Looking == 0) {

					Toast.makeText(MyProfileActivity.this,
							"Please Select Your Looking Gender",
							Toast.LENGTH_SHORT).show();

				} else if (((EditText) findViewById(R.id.myprofile_et_email))
						.getEditableText().toString().trim().equals("")
						|| ((EditText) findViewById(R.id.myprofile_et_confirmmail))
								.getEditableText().toString().trim()
								.equals("")) {

					Toast.makeText(MyProfileActivity.this,
							"Please Enter Your Email ", Toast.LENGTH_SHORT)
							.show();

				} else {
					String email = Mail.getText().toString();

					if (checkEmail(email)) {
						Log.i("Valid user", "Valid user");
						// Both values are spinner selections stored by onItemSelected. With from
						// 30 and to 25, 30 > 25 and signup stops. Equal values pass.
						if (Integer.parseInt(MainActivity.matchTextSelected) > Integer.parseInt(MainActivity.matchtexttoSelected)) {
							Toast.makeText(MyProfileActivity.this,
									" Maximum Age should be Greater than Minimum age",Toast.LENGTH_SHORT).show();			
						
						}
						
						else if (MainActivity.YEAR >= 2012) {

							Toast.makeText(MyProfileActivity.this,  
									"Select Date of Birth",Toast.LENGTH_SHORT).show();			
						}
						else if (iam.isChecked() == true) {

							Log.i("iam", "checked");

							if (agree.isChecked() == true) {

								Log.i("iam", "checked");
								
								// Country_Select holds the code at the chosen spinner position.
								// The code "JB" is answered with a prompt to select a country.
								if (MainActivity.Country_Select.equals("JB"))
								{
									Toast.makeText(MyProfileActivity.this,
											"Please Select the Country", Toast.LENGTH_SHORT).show();
								} 
							
								else {
									// The trimmed email is stored before the confirm comparison,
									// so the shared field changes even when the two fields differ.
									MainActivity.Emaile1=((EditText) findViewById(R.id.myprofile_et_email))
									.getEditableText().toString().trim();
							if (((EditText) findViewById(R.id.myprofile_et_email))
									.getEditableText().toString().trim()
									.equals(((EditText) findViewById(R.id.myprofile_et_confirmmail))
											.getEditableText().toString().trim())) {

											 

									Log.i("date of birth", MainActivity.YEAR
											+ "" + MainActivity.MONTH + ""
											+ MainActivity.DATE);
									
							 
									
									// Each value is wrapped in %22, a URL-encoded double quote.
									// sex, match_sex and birthdate are not passed through
									// encodeParam. The birthdate is built as year-month-day with
									// no zero padding, for example 1990-3-7.
									// The request is sent off the UI thread; its answer is read back on it.
									new Thread() {
										public void run() {
											result=JsonImplementation.SelectJsonActivity("Join/index.php?" +
													"email="+"%22"+encodeParam(MainActivity.Emaile1)+"%22" +
													"&username="+"%22"+encodeParam(MainActivity.USERNAME)+"%22" +
													"&password="+"%22"+encodeParam(MainActivity.SIGNPASSWORD)+"%22" +
													"&sex="+"%22"+MainActivity.Gender+"%22" +
													"&match_sex="+"%22"+MainActivity.Looking+"%22" +
													"&birthdate="+"%22"+MainActivity.YEAR+"-"+MainActivity.MONTH+"-"+MainActivity.DATE+"%22" +
													"&match_agerange="+"%22"+encodeParam(MainActivity.matchTextSelected)+"-"+encodeParam(MainActivity.matchtexttoSelected)+"%22" +
													"&country_id="+"%22"+encodeParam(MainActivity.Country_Select)+"%22" , 24);
											// The worker thread replaces the result field with the
											// returned map. This Runnable then reads it on the UI
											// thread, where toasts and startActivity may run.
											runOnUiThread(new Runnable() {
												public void run() {
									  
													MainActivity.USER_ID = result.get("Profile_Id"); 
													// An empty Profile_Id is reported as an email that
													// already exists. Otherwise the same id fills both
													// USER_ID and PROFILE_ID.
													if(MainActivity.USER_ID.equals("")){
														Toast.makeText(MyProfileActivity.this,
																"Email id already exists", Toast.LENGTH_SHORT).show();
													}
													else {
													Log.i("id of user", MainActivity.USER_ID);
													MainActivity.PROFILE_ID = result.get("Profile_Id");
													Log.i("id of user12", MainActivity.PROFILE_ID);
													MainActivity.NOTIFICATION = result.get("Notifications");
													// The image URL is cleared so no earlier value
													// carries over to the home screen.
													MainActivity.PROFILE_IMAGE_URL =""; 

									
						// The gender code is kept as text as well; for example, the first radio
						// button gives "2".
						MainActivity.GENDER_VALUE = Integer.toString(MainActivity.Gender);
	
													Log.i("id of user12",MainActivity.GENDER_VALUE+"");
									
													Intent intenthomescreen = new Intent(MyProfileActivity.this,
															HomeScreenActivity.class);

													startActivity(intenthomescreen);
													}
												}
											});
										}
									}.start();
								}
							else {

											// showAlert works on the alertbox field, so a builder
											// must be assigned first. Each mismatch gets a new
											// builder.
											alertbox = new AlertDialog.Builder(MyProfileActivity.this);
											showAlert(MainActivity.EMAIL_VALIDATION_ERROR);

									}
								}
							}
								else {
	 							  
		    							Toast.makeText(MyProfileActivity.this,
		    							"You need to agree with the Terms of Use",
		    							Toast.LENGTH_SHORT).show();

									  }
							}
						
							else {

			    							Toast.makeText(
			    									MyProfileActivity.this,
			    									"You have to be minimum 18 years of age to Sign Up To this Site!",
			    									Toast.LENGTH_SHORT).show();

			    						}
		    		} else {
								Toast.makeText(MyProfileActivity.this,
										"Invalid Email Addresss",
										Toast.LENGTH_SHORT).show();

									}
					

				}
				
			}
		});

		// .........backbutton listener

		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				// The back button fetches the terms with request code 25, off the UI thread, and
				// clears the terms flag before closing.
				new Thread() {
					public void run() {
						result=JsonImplementation.SelectJsonActivity("Terms", 25);
					}
				}.start();

			// finish() runs at once without waiting. The terms thread keeps running and writes its
			// answer into result after the screen closes.
			MainActivity.TERMS_OF_USER=0;
				finish();

			}
		});

		// .......... terms of use label listener

		Termsofuse_Label.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("Navigation ", "Started");

				// When the terms screen returns, onResume sets the agree box from TERMS_OF_USER.
				Intent intent = new Intent(MyProfileActivity.this,
						TermsofuseActivity.class);

			 startActivity(intent);
			
				 
			}
		});

	}

	/**
	 * Returns true only if the whole string matches the pattern.
	 */
	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Turns the value into text and URL-encodes it as UTF-8; for example, "a b@c" becomes
	 * "a+b%40c". A null value is encoded as the text "null". UTF-8 is always supported, so the
	 * wrapped exception is not expected to occur.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private InputStream getInputStream() {
		return null;
	}

	/**
	 * Reads the text of the first child of the first element named sTag. If no such element
	 * exists, item(0) is null and the call throws.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();

		        Node nValue = nlList.item(0);

			return nValue.getNodeValue();
			
		
	}

	// Alert message for email errors

	public AlertDialog.Builder alertbox;
	Map<String, String> result = new HashMap<String, String>();

	/**
	 * Needs alertbox to be assigned before the call. It adds a single Ok button that only
	 * dismisses the dialog.
	 */
	public void showAlert(String msg) {

		alertbox.setMessage(msg);
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		alertbox.show();
	}
	
	

	private ContextWrapper getContext() {
		return null;
	}

	/**
	 * The back key is consumed by returning true and shows an exit confirmation instead of closing
	 * the screen. All other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonPressed(null);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The View argument is unused, so the method can be called with null. Yes opens SignInActivity
	 * and closes this screen, while No only dismisses the dialog.
	 */
	public void backButtonPressed(View v) {
		AlertDialog.Builder alertbox;
		alertbox = new AlertDialog.Builder(MyProfileActivity.this);
		alertbox.setMessage("Are you sure you want to exit the skadate.");
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(MyProfileActivity.this,
						SignInActivity.class));
				finish();
			}
		});

		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		ImageView ivIcon = new ImageView(MyProfileActivity.this);
		ivIcon.setImageResource(R.drawable.icon);
		alertbox.setView(ivIcon);
		alertbox.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("Navigation ", "Finished");
		
		// Runs each time the screen comes to the front, so the agree box always mirrors the shared
		// flag, including after returning from the terms screen.
		if (MainActivity.TERMS_OF_USER == 1)
			agree.setChecked(true);
		else
			agree.setChecked(false);
 
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls this only the first time an id is shown and then reuses the dialog. Later
		// opens show the picker as it was last left instead of re-reading the shared date fields.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, MainActivity.YEAR, MainActivity.MONTH, MainActivity.DATE);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener =
	new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
		int monthOfYear, int dayOfMonth) {
			
			Calendar adult = Calendar.getInstance();
			// The cutoff is the current moment minus 18 years. A birth date at midnight of that
			// same calendar day is not after it, so someone turning 18 today is accepted.
			adult.add(Calendar.YEAR, -18);

			// A birth date less than 18 years before today is refused and leaves the stored date
			// as it was, so signup still asks for one.
			if(new GregorianCalendar(year, monthOfYear, dayOfMonth).after(adult)){
				Toast.makeText(MyProfileActivity.this, "Age Should be above 18", Toast.LENGTH_SHORT).show();
			}else {			  
			MainActivity.YEAR = year;

		Log.i("", ""+mYear);
		// The month is stored 1-based, so March arrives as 2 and is kept as 3. The month name is
		// looked up with the 0-based value.
		MainActivity.MONTH = (monthOfYear +1) ;
		Log.i("month selected", ""+MainActivity.MONTH);
		
		MainActivity.Month_in_word = new DateFormatSymbols().getMonths()[monthOfYear];
		
		Log.i("", ""+MainActivity.MONTH);
		MainActivity.DATE = dayOfMonth;
		 
		updateDisplay();	
		
			}
		
		}
	};
	 

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		// One listener serves all three spinners, so each branch checks which spinner fired.
		// Android also calls this when an adapter is first attached, which stores the default
		// selections.
		if (parent == matchfromSelector) {

			MainActivity.matchTextSelected = parent
					.getItemAtPosition(pos)
					.toString();
		}

		if (parent == matchtoSelector) {

			MainActivity.matchtexttoSelected = parent
					.getItemAtPosition(pos)
					.toString();
		}
		if(parent == countrySelector )
		{
			// Looks up the country code at the selected name's position in the ids adapter.
			MainActivity.Country_Select=countryid.getItem(pos).toString();
			
		}

	}
	

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}	
	
	private void updateDisplay() {
		Year.setText(
		new StringBuilder()			
				 .append(" ").append(MainActivity.DATE ));
		Month.setText(
		new StringBuilder()
				 .append(" ").append(MainActivity.Month_in_word ));
		day.setText(
		new StringBuilder()
				 .append(" ").append(MainActivity.YEAR ));
		
	}

}
