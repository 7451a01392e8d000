/*
 * Covers composing from the mailbox. Send checks the subject, then the body, then the recipient,
 * with one toast at a time, and the recipient field looks up matching member names as they are
 * typed. A sent mail must appear in the sender's second mailbox tab and in the recipient's inbox.
 * The mailbox, click, tab, row and waitForToast helpers come from the wildcard import of
 * MailboxTest.
 */
package com.ralriLor;

import static com.ralriLor.MailboxTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Compose: the recipient field suggests members, send checks the fields and delivers the mail. */
public class NewMessageTest extends SiteTest {

	@Test
	public void composeChecksItsFieldsSuggestsMembersAndDelivers() {
		MailboxActivity mailbox = mailbox(signIn("anna", "anna-pass"));
		click(mailbox, R.id.compose);
		NewMessageActivity compose = next(mailbox, NewMessageActivity.class);
		loaded();
		// With every field empty the subject is reported first, and each later send reports the
		// next missing field.
		click(compose, R.id.send);
		assertEquals("You forgot to type the message subject", latestToast());
		((EditText) compose.findViewById(R.id.et_subject)).setText("Football?");
		click(compose, R.id.send);
		assertEquals("You forgot to type the message body", latestToast());
		((EditText) compose.findViewById(R.id.et_content)).setText("Sunday in the park");
		click(compose, R.id.send);
		assertEquals("Choose a recipient for your message", latestToast());
		AutoCompleteTextView to = (AutoCompleteTextView) compose.findViewById(R.id.et_mailto);
		to.setText("er");
		// After "er" is typed, the lookup leaves exactly one suggestion in the adapter, erik.
		waitUntil(() -> to.getAdapter().getCount() == 1);
		assertEquals("erik", to.getAdapter().getItem(0));
		to.showDropDown(); // shown by itself on a phone, where the field has the window's focus
		// Idling the main looper lets the drop-down settle before the click. mPopup is the field's
		// private ListPopupWindow, reached through reflection so one of its rows can be clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ListPopupWindow) ReflectionHelpers.getField(to, "mPopup")).performItemClick(0);
		assertEquals("erik", to.getText().toString());
		click(compose, R.id.send);
		waitForToast("Your message has been sent");
		// Signing in again as anna gives a fresh mailbox; its tab 1, not the inbox at tab 0, holds
		// the sent mail with erik as the other member.
		assertEquals("erik", row(tab(mailbox(signIn("anna", "anna-pass")), 1), 0, R.id.tv_membername));
		MailboxInboxActivity inbox = tab(mailbox(signIn("erik", "erik-pass")), 0);
		assertEquals("anna", row(inbox, 0, R.id.tv_membername));
		assertEquals("Football?", row(inbox, 0, R.id.tv_message_subject));
		assertEquals("Sunday in the park", row(inbox, 0, R.id.tv_message_content));
	}

	@Test
	public void aRecipientTypedWithoutPickingASuggestionGetsTheMail() {
		MailboxActivity mailbox = mailbox(signIn("carla", "carla-pass"));
		click(mailbox, R.id.compose);
		NewMessageActivity compose = next(mailbox, NewMessageActivity.class);
		loaded();
		((EditText) compose.findViewById(R.id.et_subject)).setText("Ride");
		((EditText) compose.findViewById(R.id.et_content)).setText("Cycling on Sunday?");
		((EditText) compose.findViewById(R.id.et_mailto)).setText("bob");
		click(compose, R.id.send);
		waitForToast("Your message has been sent");
		assertEquals("carla", row(tab(mailbox(signIn("bob", "bob-pass")), 0), 0, R.id.tv_membername));
	}
}
