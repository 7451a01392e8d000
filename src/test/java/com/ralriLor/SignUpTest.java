package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Joining the site: SignUpActivity, the registration form (MyProfileActivity) and its terms of use. */
public class SignUpTest extends SiteTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static SignUpActivity signUp(String username, String password, String again) {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signIn.findViewById(R.id.Signup_Button).performClick();
		SignUpActivity signUp = next(signIn, SignUpActivity.class);
		type(signUp, R.id.et_User, username);
		type(signUp, R.id.et_Pwd, password);
		type(signUp, R.id.et_conpwd, again);
		signUp.findViewById(R.id.Next_Button).performClick();
		return signUp;
	}

	/** From the launcher's sign-up button to the registration form. */
	private static MyProfileActivity form(String username, String password) {
		SignUpActivity signUp = signUp(username, password, password);
		waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
		return next(signUp, MyProfileActivity.class);
	}

	private static void select(Activity screen, int spinner, String item) {
		Spinner s = (Spinner) screen.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(item))
				s.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickBirthday(MyProfileActivity form, int year, int month, int day) {
		form.findViewById(R.id.spinner_dob_year).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tick(Activity screen, int box, boolean checked) {
		((CheckBox) screen.findViewById(box)).setChecked(checked);
	}

	private static String signUpClick(MyProfileActivity form) {
		form.findViewById(R.id.big_signup).performClick();
		return latestToast();
	}

	@Test
	public void newMemberJoinsThroughTheFormAndSignsIn() {
		MyProfileActivity form = form("mia rose", "mia-pass ");
		form.findViewById(R.id.Button_Iam_Women).performClick();
		form.findViewById(R.id.LookingforButton_Iam_Man1).performClick();
		pickBirthday(form, 1990, 2, 7);
		assertEquals(" March", ((TextView) form.findViewById(R.id.spinner_dob_month)).getText().toString());
		select(form, R.id.spinner_country, "Denmark");
		type(form, R.id.myprofile_et_email, "mia@example.com");
		type(form, R.id.myprofile_et_confirmmail, "mia@example.com");
		tick(form, R.id.CheckBox_Age, true);
		tick(form, R.id.CheckBox_Terms, true);
		form.findViewById(R.id.big_signup).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		HomeScreenActivity home = next(form, HomeScreenActivity.class);
		waitUntil(() -> "0".equals(((TextView) home.findViewById(R.id.Notification_Number)).getText().toString()));
		String joinedAs = MainActivity.USER_ID;

		HomeScreenActivity signedIn = signIn("mia rose", "mia-pass ");
		assertEquals(joinedAs, MainActivity.USER_ID);
		signedIn.findViewById(R.id.myprofile_menu).performClick();
		MyProfileMemberActivity me = next(signedIn, MyProfileMemberActivity.class);
		TextView name = (TextView) me.findViewById(R.id.tv_username);
		waitUntil(() -> name.getText().length() > 0);
		assertEquals("mia rose", name.getText().toString());
	}

	@Test
	public void takenNameDifferentPasswordsAndEmptyFieldsStayOnSignUp() {
		SignUpActivity taken = signUp("anna", "pw", "pw");
		waitUntil(() -> "Username already exist".equals(latestAlert()));
		assertNull(shadowOf(taken).peekNextStartedActivity());

		SignUpActivity mismatch = signUp("mia", "pw", "pw2");
		waitUntil(() -> " Password mismatch ".equals(latestToast()));
		SignUpActivity empty = signUp("", "pw", "pw");
		waitUntil(() -> "Please fill all fields".equals(latestAlert()));
		assertNull(shadowOf(mismatch).peekNextStartedActivity());
		assertNull(shadowOf(empty).peekNextStartedActivity());
	}

	@Test
	public void formRefusesEachMissingOrWrongAnswer() {
		MyProfileActivity form = form("mia", "mia-pass");
		assertEquals("Please Select Your Gender", signUpClick(form));
		form.findViewById(R.id.Button_Iam_Man).performClick();
		assertEquals("Please Select Your Looking Gender", signUpClick(form));
		form.findViewById(R.id.LokkingforButton_Iam_Women1).performClick();
		assertEquals("Please Enter Your Email ", signUpClick(form));
		type(form, R.id.myprofile_et_email, "anna.example.com");
		type(form, R.id.myprofile_et_confirmmail, "anna.example.com");
		assertEquals("Invalid Email Addresss", signUpClick(form));
		type(form, R.id.myprofile_et_email, "anna@example.com");
		select(form, R.id.spinner_mach_from1, "50");
		select(form, R.id.spinner_mach_to1, "30");
		assertEquals(" Maximum Age should be Greater than Minimum age", signUpClick(form));
		select(form, R.id.spinner_mach_to1, "60");
		assertEquals("Select Date of Birth", signUpClick(form));
		pickBirthday(form, LocalDate.now().getYear() - 16, 0, 1);
		assertEquals("Age Should be above 18", latestToast());
		assertEquals("Select Date of Birth", signUpClick(form));
		pickBirthday(form, 2000, 5, 1);
		assertEquals(" June", ((TextView) form.findViewById(R.id.spinner_dob_month)).getText().toString());
		assertEquals("You have to be minimum 18 years of age to Sign Up To this Site!", signUpClick(form));
		tick(form, R.id.CheckBox_Age, true);
		tick(form, R.id.CheckBox_Terms, false);
		assertEquals("You need to agree with the Terms of Use", signUpClick(form));
		tick(form, R.id.CheckBox_Terms, true);
		assertEquals("Please Select the Country", signUpClick(form));
		select(form, R.id.spinner_country, "Sweden");
		signUpClick(form);
		assertEquals("Email mismatch", latestAlert());
		type(form, R.id.myprofile_et_confirmmail, "anna@example.com");
		signUpClick(form);
		waitUntil(() -> "Email id already exists".equals(latestToast()));
		assertNull(shadowOf(form).peekNextStartedActivity());
	}

	@Test
	public void acceptingTheTermsTicksTheAgreeBoxAndDecliningClearsIt() {
		MyProfileActivity form = form("mia", "mia-pass");
		CheckBox agree = (CheckBox) form.findViewById(R.id.CheckBox_Terms);
		answerTerms(form, R.id.Accept_Button);
		assertTrue(agree.isChecked());
		answerTerms(form, R.id.Decline_Button);
		assertFalse(agree.isChecked());
	}

	/** Opens the terms from the form's label, answers Yes to the button's question, comes back. */
	private static void answerTerms(MyProfileActivity form, int button) {
		form.findViewById(R.id.terms).performClick();
		TermsofuseActivity terms = next(form, TermsofuseActivity.class);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(form);
		terms.findViewById(button).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(terms.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(form);
	}
}
