/*
 * Tests the forgot-password screen opened from the sign-in screen's link. A known address gets a
 * sent toast, an unknown one a no-member toast, a blank one an alert, and a malformed one a
 * mismatch toast.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordActivityTest extends SiteTest {

	private ForgotPasswordActivity forgot;

	/** Types the address into the email field and presses Enter there. */
	private void send(String email) {
		EditText field = (EditText) forgot.findViewById(R.id.et_email);
		field.setText(email);
		// The request is sent by pressing Enter in the email field, not by a button.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private void open() {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signIn.findViewById(R.id.label_forgot).performClick();
		forgot = next(signIn, ForgotPasswordActivity.class);
	}

	@Test
	public void memberAsksForTheirPasswordFromTheSignInScreen() {
		open();
		send("anna@example.com");
		waitUntil(() -> "Email sent to given email address".equals(latestToast()));
	}

	@Test
	public void unknownEmptyAndMalformedAddresses() {
		open();
		send("nobody@example.com");
		waitUntil(() -> "No member has this email address".equals(latestToast()));

		// An address of only spaces is treated as empty. Both this and the malformed case are
		// answered at once, without the waits the site lookups above need.
		send("  ");
		assertEquals("Email field is empty", latestAlert());

		send("anna.example.com");
		assertEquals("Email mismatch", latestToast());
	}
}
