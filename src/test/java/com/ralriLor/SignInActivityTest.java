package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInActivityTest extends SiteTest {

	@Test
	public void launcherOpensTheSignInScreen() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ralriLor", "com.ralriLor.SignInActivity");
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();

		assertEquals("Sign In", ((TextView) activity.findViewById(R.id.toolbar)).getText().toString());
		assertTrue(activity.findViewById(R.id.et_email) instanceof EditText);
		assertTrue(activity.findViewById(R.id.et_pass) instanceof EditText);
		assertTrue(activity.findViewById(R.id.big_signin) instanceof ImageButton);
		assertTrue(activity.findViewById(R.id.Signup_Button) instanceof ImageButton);
		assertEquals("Forgot your password?",
				((TextView) activity.findViewById(R.id.label_forgot)).getText().toString());
	}

	@Test
	public void seededMemberSignsInAndReachesHome() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		waitUntil(() -> "2".equals(((TextView) home.findViewById(R.id.Notification_Number)).getText().toString()));
		assertEquals("1", MainActivity.USER_ID);
	}

	@Test
	public void wrongPasswordOrEmptyFieldsKeepTheMemberOut() {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) signIn.findViewById(R.id.et_email)).setText("anna");
		((EditText) signIn.findViewById(R.id.et_pass)).setText("bob-pass");
		signIn.findViewById(R.id.big_signin).performClick();
		waitUntil(() -> "Username or Password is incorrect".equals(latestAlert()));

		((EditText) signIn.findViewById(R.id.et_pass)).setText("");
		signIn.findViewById(R.id.big_signin).performClick();
		waitUntil(() -> !"Username or Password is incorrect".equals(latestAlert()));
		assertEquals("Please fill all fields", latestAlert());
		assertFalse(signIn.isFinishing());
	}
}
