package com.ralriLor;

import static com.ralriLor.MailboxTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Mail to the member whose profile is open. */
public class MailToTest extends SiteTest {

	@Test
	public void mailToShowsTheMemberChecksTheFieldsAndSends() {
		signIn("anna", "anna-pass");
		// What erik's profile has set when its msgbox button starts this screen (no extras):
		// the list row, the profile's extras, and its info tab's load.
		MainActivity.Profile_id1 = MainActivity.Profile_Guestuser = MainActivity.GUEST_USER_ID = "6";
		MainActivity.profileinfo_username = "erik";
		MainActivity.INFOSEX = 2;
		MailToActivity mail = Robolectric.buildActivity(MailToActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MailToActivity.class)).setup().get();
		loaded(); // after the screen's 2-second download thread
		assertEquals("erik", text(mail, R.id.tv_info));
		click(mail, R.id.send);
		// The subject is checked before the body. Each empty field gets its own toast, and nothing
		// is sent.
		assertEquals("You forgot to type the message subject", latestToast());
		((EditText) mail.findViewById(R.id.et_mailto)).setText("Hi Erik");
		click(mail, R.id.send);
		assertEquals("You forgot to type the message body", latestToast());
		((EditText) mail.findViewById(R.id.et_mail)).setText("Welcome to the site!");
		click(mail, R.id.send);
		waitForToast("Your message has been sent");
		// The sent mail is checked from the recipient's side: the first inbox row shows the sender
		// and the subject.
		MailboxInboxActivity inbox = tab(mailbox(signIn("erik", "erik-pass")), 0);
		assertEquals("anna", row(inbox, 0, R.id.tv_membername));
		assertEquals("Hi Erik", row(inbox, 0, R.id.tv_message_subject));
	}
}
