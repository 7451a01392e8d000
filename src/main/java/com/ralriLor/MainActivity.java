/*
 * Holds the app's shared state as public statics: message texts, session values, the selected
 * message's ids and the parallel arrays that back the mailbox lists. Screens write these fields
 * and other screens read them, so their values depend on which screen ran last. Two helpers load
 * bundled Ubuntu font assets.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

public class MainActivity extends Activity {

	/**
	 * createFromAsset builds a new Typeface on every call and throws a RuntimeException if the
	 * asset is missing.
	 */
	public static final Typeface Ubuntu(Context ctx) {
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Ubuntu-Bold.ttf");
		return typeface;
	}

	/**
	 * Regular weight of the same font family.
	 */
	public static final Typeface Ubuntu1(Context ctx) {
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Ubuntu-Regular.ttf");
		return typeface;

	}

	/**
	 * The message screen compares USERNAME against a message's sender. ERROR_DATA holds the
	 * "count" of the last reply, where "0" means the connection failed.
	 */
	public static String LOGIN_ERROR = "Username or Password is incorrect",
			CONNECTION_ERROR = "Could not connect to the data network ",
			SIGNIN_VALIDATION_ERROR = "Please fill all fields",
			SPEIALCHARACTER_ERROR = "Invalid Username or Password",
			SITE_URL = "https://www.datingsite.example/mobile/",
			IMAGE_URL = "https://www.datingsite.example/",
			EMAIL_VALIDATION_ERROR = "Email mismatch",
			URL_VALIDATION_ERROR = "Url format is not correct",
			EMAIL_EMPTY_ERROR = "Email field is empty", USER_ID = "",
			GUEST_USER_ID = "", USERNAME = "", PASSWORD = "", PROFILE_ID = "",
			ERROR_DATA = "", result = "",
			NOTIFICATION, Customize, Profile_id1, Profile_pic, Profile_Guestuser,
			User_Check;
	private static String Notification_Error = "NO Mails And Chat Notification";

	public static String Search_error = "Search has failed",
			SIGNUP_ERROR = "Username already exist",
			PASSWORD_ERROR = "Mismatch of Password",
			GENDER_ERROR = "SELECT GENDER",
			LGENDER_ERROR = "SELECT LOOK GENDER",
			FORGOT_PASSWORD_SUCCESS = "Email sent to given email address",
			FORGOT_PASSWORD_RESPONSE = "";
	public static int TERMS_OF_USER = 0;

	/** message related variables */
	public static String MESSAGE_ID,
			// message id of selected message
			RECIPIENT_ID, // recipient profile id of selected message
			REPLY_MESSAGE_ID,
			SENDER_ID, // sender id of selected message
			MESSAGE_SUBJECT = "", MESSAGE_USERNAME = "", MESSAGE_CONTENT = "",
			DATE_OR_TIME, NO_MESSAGE = "",
			MESSAGE_CONVERSATION_NO;

	/**
	 * Number of filled slots in the inbox arrays below.
	 */
	public static int NO_OF_INBOXTMESSAGES;
	/**
	 * Message count of the selected conversation. 1 means it is shown in place, and above 1 means
	 * the conversation screen is opened.
	 */
	public static int NO_CONVERSATION;

	/**
	 * The three arrays are parallel: index i in each describes the same list row. Their fixed 201
	 * slots cap how many rows they can hold.
	 */
	public static int[] MESSAGE_IDLIST = new int[201];// MESSAGE id array
	public static int[] NO_CONVERSATION_LIST = new int[201];// conversation count array
	public static int[] CONVERSATION_IDLIST = new int[201];// conversation id
															// array
	public static int[] MESSAGE_IDLIST_SENT = new int[201];// MESSAGE id array
	public static int[] CONVERSATION_IDLIST_SENT = new int[201];// conversation
																// id array
	public static int[] NO_CONVERSATION_LIST_SENT = new int[201];// conversation
																	// count array
	public static int NO_OF_SENTMESSAGES;
	/**
	 * Used by the delete request, and replaced with the server's conversation_id on each message
	 * load.
	 */
	public static String CONVERSATION_ID; // conversation id of selected message
	public static final String MESSAGE_SENT_SUCCESS = "Your message has been sent",
			MESSAGE_SENT_ERROR = " message error",
			COMPOSE_RECIPIENT_ERROR = "Choose a recipient for your message",
			COMPOSE_SUBJECT_ERROR = "You forgot to type the message subject",
			COMPOSE_MESSAGEBODY_ERROR = "You forgot to type the message body";
	public static String SIGNUPURL, SIGNUSERNAME, SIGNPASSWORD, SIGNUSERGETNAME;
	public static String REPLY_MESSAGE = "", OLD_MESSAGE = "";

	// selectall members array list
	public static ArrayList<String> ALL_CONTACTS = new ArrayList<String>();

	public static String NEWMESSAGE_CONTENT = "";
	/**
	 * The delete flow treats exactly "Success" as a completed deletion.
	 */
	public static String MESSAGERESPONSE = "";
	public static String CHAT_MESSAGE = "",
			// chat text string
			GUEST_USERNAME = "";
	public static String CHAT_RESPONSE = "";

	public static String ABOUT_US;
	public static String PRIVACY_POLICY;
	public static String TERMS_OF_USE;
	public static String FULL_VERSION;
	public static String PHONE_ORIENTATION;
	public static String GENERAL_DESCRIPTION;
	public static String HEADLINE;
	public static String MATCH_AGE;
	public static String MATCH_AGE_RANGE;
	public static int MATCH_SEX;
	public static int SEX;
	public static String PROFILE_IMAGE_URL;
	
	public static Bitmap GUEST_IMAGE;
	public static String REAL_NAME;
	public static String DOB;
	public static String Fromage, GENDER_VALUE;
	/**
	 * Fixed at 100 slots.
	 */
	public static int criterian_idlist[] = new int[100];
	public static String criterion_id;

	// >>>>>>>>>>>>> Temp
	public static String matchTextSelected;
	public static String matchtexttoSelected;

	// >>>>>>>>signUp
	public static String SIGNUP_EMAIL;

	public static String Emaile1;
	public static String Emaile2;
	public static String Mismatch = "Email id Missmatch";
	public static String Password = "Password  Missmatch";
	public static String Country_Select;
	public static String COUNTRY;
	public static String SAVEPHOTO_ERROR = "Image is not saved  ";
	public static String SAVEPHOTO_SUCCESS = "Image saved successfully ";

	public static Bitmap BITMAP;

	public static int DATE, MONTH, YEAR;

	public static String Month_in_word, Withpic;
	public static String Email;
	public static Bitmap PROFILE_IMAGE;
	public static Bitmap BITMAP_SELECTED;
	public static String NO_OF_MESSAGES;
	/**
	 * Any value other than 1 bookmarks the recipient, not only 2.
	 */
	public static int BOOKMARKFLAG;
	public static String RECIPIENT_PROFILEID, withpic;

	//profile information update
	public static int Gender, Looking;
	public static String CONFORMPASSWORD;
	public static String[][] Dataradio ;
	public static String online;
	public static String profileinfo_username;
	public static String INFOGENERAL_DESCRIPTION;
	public static int INFOSEX;
	public static int INFOMATCH_SEX;
	public static String INFOHEADLINE;
	public static String INFOMATCH_AGE_RANGE;
	public static String Matchage;
	public static String INFOREAL_NAME;
	public static String INFODOB;
	public static String SALT;
	public static String CRT_id;
	
	/**
	 * One dialog is shared by all tasks: each task overwrites it on start and dismisses it when
	 * done.
	 */
	public static ProgressDialog PROGRESSDIALOG;
}
