/*
 * Robolectric tests of the mailbox screens against the test site. They cover the inbox and sent
 * tabs, the single messages and conversations opened from them, Prev and Next at the ends of a
 * list, delete, reply, bookmark, and the layout on a narrow screen. The static helpers at the top
 * are also imported by MailToTest; they open the mailbox from home, switch tabs, wait for the
 * shared progress dialog, read text from list rows or screens, and follow started activities. Some
 * tests first add mail by calling the site directly through JsonImplementation, so the message
 * under test is the newest in its list.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mailbox: its tabs, the inbox and sent lists and the screens they open. */
public class MailboxTest extends SiteTest {

	/**
	 * Opens the mailbox from the home screen's mailbox button and returns the activity that button
	 * started.
	 */
	static MailboxActivity mailbox(HomeScreenActivity home) {
		home.findViewById(R.id.mailbox_menu).performClick();
		return next(home, MailboxActivity.class);
	}

	/** Shows tab 0 (inbox) or 1 (sent) and waits until it has loaded. */
	@SuppressWarnings("unchecked")
	static <T extends ListActivity> T tab(MailboxActivity mailbox, int index) {
		TabHost tabs = (TabHost) mailbox.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(index);
		// Each tab's content is its own ListActivity, and the list view's context is that
		// activity, which is how the helper reaches it. The cast is unchecked, so the caller's
		// type must match the tab: MailboxInboxActivity for 0 and MailboxSentActivity for 1.
		T list = (T) tabs.getCurrentView().findViewById(android.R.id.list).getContext();
		loaded();
		return list;
	}

	/** Waits until the screen's loading or sending dialog is gone. */
	static void loaded() {
		// The screens here keep their dialog in the shared MainActivity.PROGRESSDIALOG, so this
		// waits on whichever screen showed one last.
		waitUntil(() -> !MainActivity.PROGRESSDIALOG.isShowing());
	}

	static String row(ListActivity list, int position, int id) {
		// Builds the row's view from the adapter with no view to reuse, then reads the text from
		// it.
		return text(list.getListAdapter().getView(position, null, list.getListView()), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static <T extends Activity> T open(ListActivity list, int position, Class<T> screen) {
		// A null view is enough here; the list's item click listener gets the position.
		list.getListView().performItemClick(null, position, 0);
		T opened = next(list, screen);
		loaded();
		return opened;
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static void waitForToast(String toast) {
		waitUntil(() -> toast.equals(latestToast()));
	}

	/** Deletes after the screen has asked, and returns the mailbox it goes back to. */
	static MailboxActivity delete(Activity screen) {
		click(screen, R.id.Delete_Button);
		assertEquals("Are you sure you want to delete this message?", latestAlert());
		// Confirms by pressing the dialog's positive button. The screen then finishes and starts
		// the mailbox.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> screen.isFinishing());
		return next(screen, MailboxActivity.class);
	}

	/**
	 * Signs in to the account whose inbox holds a single message and opens that message.
	 */
	static MailboxInboxinsidemessageActivity carlaOpensDavesMail() {
		MailboxInboxActivity inbox = tab(mailbox(signIn("carla", "carla-pass")), 0);
		return open(inbox, 0, MailboxInboxinsidemessageActivity.class);
	}

	@Test
	public void mailboxShowsInboxAndSentTabsGoesHomeAndComposes() {
		MailboxActivity mailbox = mailbox(signIn("carla", "carla-pass"));
		assertEquals(2, ((TabHost) mailbox.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		assertTrue(tab(mailbox, 0) instanceof MailboxInboxActivity);
		assertTrue(tab(mailbox, 1) instanceof MailboxSentActivity);
		click(mailbox, R.id.back);
		// The back button leads to the home screen, from which the mailbox is opened again so that
		// compose is tried on a fresh instance.
		mailbox = mailbox(next(mailbox, HomeScreenActivity.class));
		click(mailbox, R.id.compose);
		next(mailbox, NewMessageActivity.class);
	}

	@Test
	public void inboxRowOpensTheMessageWhichStopsAtBothEndsOfTheList() {
		MailboxInboxActivity inbox = tab(mailbox(signIn("carla", "carla-pass")), 0);
		assertEquals(1, inbox.getListAdapter().getCount());
		assertEquals("dave", row(inbox, 0, R.id.tv_membername));
		assertEquals("Hi from London", row(inbox, 0, R.id.tv_message_subject));
		assertEquals("Hello Carla, I liked your photos story.", row(inbox, 0, R.id.tv_message_content));
		assertEquals("", row(inbox, 0, R.id.tv_no_conversation));
		// Only the length of the date text is checked, 20 characters here against 17 on the sent
		// message screen, so the test does not depend on the stored time.
		assertEquals(20, row(inbox, 0, R.id.tv_timeordate).length());
		MailboxInboxinsidemessageActivity message = open(inbox, 0, MailboxInboxinsidemessageActivity.class);
		assertEquals("Hi from London", text(message, R.id.subject));
		// Subjects longer than nine characters are cut to their first nine followed by two dots,
		// so "Hi from London" becomes "Hi from L.."; a short subject such as "Books" is shown
		// whole.
		assertEquals("Hi from L..", text(message, R.id.MenuTop));
		assertEquals("dave", text(message, R.id.tv_membername));
		assertEquals("Hello Carla, I liked your photos story.", text(message, R.id.content));
		assertEquals(20, text(message, R.id.tv_timeordate).length());
		assertNotNull(((ImageView) message.findViewById(R.id.memberphoto)).getDrawable());
		// With one message in the list, both Prev and Next are at an end and only show a toast.
		click(message, R.id.Prev_message);
		assertEquals("You are now in first message", latestToast());
		click(message, R.id.Next_Message);
		assertEquals("There is no more message", latestToast());
	}

	@Test
	public void deleteAsksThenEmptiesOnlyThisMembersInbox() {
		MailboxActivity mailbox = delete(carlaOpensDavesMail());
		assertTrue(ShadowToast.showedToast("Message Deleted"));
		MailboxInboxActivity inbox = tab(mailbox, 0);
		// After its only message is deleted, the inbox toasts that it is empty and sets no
		// adapter.
		assertEquals("No existing message", latestToast());
		assertNull(inbox.getListAdapter());
		// Deleting removes the mail from the receiver's inbox only; the sender still has it under
		// sent.
		MailboxSentActivity sent = tab(mailbox(signIn("dave", "dave-pass")), 1);
		assertEquals("carla", row(sent, 0, R.id.tv_membername));
	}

	@Test
	public void replyAsksForTextThenAnswersTheSender() {
		MailboxInboxinsidemessageActivity message = carlaOpensDavesMail();
		click(message, R.id.Reply_Button);
		ReplyActivity reply = next(message, ReplyActivity.class);
		assertEquals("Hi from L..", text(reply, R.id.MenuTop));
		assertEquals("Hello Carla, I liked your photos story.", text(reply, R.id.tv_message));
		click(reply, R.id.send);
		// An empty reply is refused with an alert before anything is sent.
		assertEquals("Please fill all fields", latestAlert());
		((EditText) reply.findViewById(R.id.et_replymessage)).setText("Thanks Dave!");
		click(reply, R.id.send);
		waitForToast("Message has been sent");
		MailboxInboxActivity inbox = tab(mailbox(signIn("dave", "dave-pass")), 0);
		assertEquals("carla", row(inbox, 0, R.id.tv_membername));
		assertEquals("Thanks Dave!", row(inbox, 0, R.id.tv_message_content));
		// The conversation count on the receiver's row grows to 2 once a reply is added to the
		// single message.
		assertEquals("2", row(inbox, 0, R.id.tv_no_conversation));
	}

	@Test
	public void conversationOfSeveralMessagesShowsEachAndRepliesToTheOther() {
		MailboxInboxActivity inbox = tab(mailbox(signIn("bob", "bob-pass")), 0);
		assertEquals("3", row(inbox, 0, R.id.tv_no_conversation));
		MailboxConversationwithMemberActivity conversation = open(inbox, 0,
				MailboxConversationwithMemberActivity.class);
		// A conversation of three shows its count in the toolbar and one list row per message;
		// rows written by the signed-in member are labeled Me.
		assertEquals("3 MESSAGES", text(conversation, R.id.toolbar));
		assertEquals(3, conversation.getListAdapter().getCount());
		assertEquals("anna", row(conversation, 0, R.id.tv_membername));
		assertEquals("Hi Bob, nice profile!", row(conversation, 0, R.id.tv_message_content));
		assertEquals("Me", row(conversation, 1, R.id.tv_membername));
		click(conversation, R.id.Reply_Button);
		ReplyActivity reply = next(conversation, ReplyActivity.class);
		((EditText) reply.findViewById(R.id.et_replymessage)).setText("Thursday works");
		click(reply, R.id.send);
		waitForToast("Message has been sent");
		inbox = tab(mailbox(signIn("anna", "anna-pass")), 0);
		assertEquals("bob", row(inbox, 0, R.id.tv_membername));
		assertEquals("Thursday works", row(inbox, 0, R.id.tv_message_content));
		// Replying in the conversation lengthens it from 3 to 4 messages for the other member.
		assertEquals("4", row(inbox, 0, R.id.tv_no_conversation));
	}

	@Test
	public void nextStepsIntoTheConversationWhoseNextStopsAtTheEndAndKeepsItsOwnDelete() {
		// Mail sent through the site to recipient 1 is expected as the newest row of the signed-in
		// member's inbox. Next from that mail then steps into the conversation below it.
		JsonImplementation.SelectJsonActivity("ComposeNewMessage/?sender=4&recipient=1&sub=Lunch&msg=Free", 9);
		MailboxInboxActivity inbox = tab(mailbox(signIn("anna", "anna-pass")), 0);
		assertEquals("dave", row(inbox, 0, R.id.tv_membername));
		MailboxInboxinsidemessageActivity message = open(inbox, 0, MailboxInboxinsidemessageActivity.class);
		click(message, R.id.Prev_message);
		assertEquals("You are now in first message", latestToast());
		click(message, R.id.Next_Message);
		MailboxConversationwithMemberActivity conversation = next(message,
				MailboxConversationwithMemberActivity.class);
		loaded();
		assertEquals("3 MESSAGES", text(conversation, R.id.toolbar));
		click(conversation, R.id.Next_Message);
		assertEquals("There is no more message", latestToast());
		// Deleting from the conversation screen removes only that conversation, which leaves the
		// newer single mail as the one remaining row.
		inbox = tab(delete(conversation), 0);
		assertEquals(1, inbox.getListAdapter().getCount());
		assertEquals("dave", row(inbox, 0, R.id.tv_membername));
	}

	@Test
	public void sentTabOpensAConversationOrOneMessageWithItsDelete() {
		MailboxSentActivity sent = tab(mailbox(signIn("anna", "anna-pass")), 1);
		assertEquals("bob", row(sent, 0, R.id.tv_membername));
		assertEquals("Sounds good, Thursday at five?", row(sent, 0, R.id.tv_message_content));
		assertEquals("3", row(sent, 0, R.id.tv_no_conversation));
		MailboxSentinsidemessageActivity conversation = open(sent, 0, MailboxSentinsidemessageActivity.class);
		assertEquals("3 MESSAGES", text(conversation, R.id.toolbar));
		assertEquals(3, conversation.getListAdapter().getCount());
		sent = tab(mailbox(signIn("dave", "dave-pass")), 1);
		// A single sent message has an empty conversation count and opens
		// MailboxinsidemessageActivity instead of the conversation screen.
		assertEquals("", row(sent, 0, R.id.tv_no_conversation));
		MailboxinsidemessageActivity message = open(sent, 0, MailboxinsidemessageActivity.class);
		assertEquals("Hi from London", text(message, R.id.subject));
		assertEquals("carla", text(message, R.id.tv_membername));
		assertEquals("Hello Carla, I liked your photos story.", text(message, R.id.content));
		assertEquals(17, text(message, R.id.tv_timeordate).length());
		click(message, R.id.Next_Message);
		assertEquals("There is no more message", latestToast());
		click(message, R.id.Prev_message);
		assertEquals("You are now in first message", latestToast());
		click(message, R.id.Reply_Button);
		next(message, ReplyActivity.class);
		// Reply starts exactly one activity: the queue is empty once ReplyActivity has been taken
		// from it.
		assertNull(shadowOf(message).getNextStartedActivity());
		message = open(sent, 0, MailboxinsidemessageActivity.class);
		tab(delete(message), 1);
		assertEquals("No existing message", latestToast());
	}

	@Test
	public void bookmarkOnAnInboxMessageBookmarksItsSender() {
		MailboxInboxinsidemessageActivity message = carlaOpensDavesMail();
		click(message, R.id.Bookmark_Button);
		waitForToast("Member bookmarked");
		click(message, R.id.Bookmark_Button);
		// A second bookmark of the same sender is answered with the already-bookmarked toast.
		waitForToast("Member already bookmarked");
	}

	@Test
	public void bookmarkOnASentMessageBookmarksItsRecipient() throws Exception {
		JsonImplementation.SelectJsonActivity("ComposeNewMessage/?sender=3&recipient=6&sub=Books&msg=Any+tips", 9);
		MailboxinsidemessageActivity message = open(tab(mailbox(signIn("carla", "carla-pass")), 1), 0,
				MailboxinsidemessageActivity.class);
		click(message, R.id.Bookmark_Button);
		waitForToast("Member bookmarked");
		assertEquals("erik of 1", bookmarked(3));
	}

	@Test
	public void previousOnEitherConversationScreenSaysFirstAtTheFirstRow() {
		MailboxConversationwithMemberActivity received = open(tab(mailbox(signIn("bob", "bob-pass")), 0), 0,
				MailboxConversationwithMemberActivity.class);
		click(received, R.id.Prev_message);
		assertEquals("You are now in first message", latestToast());
		assertNull(shadowOf(received).getNextStartedActivity());
		MailboxSentinsidemessageActivity sent = open(tab(mailbox(signIn("anna", "anna-pass")), 1), 0,
				MailboxSentinsidemessageActivity.class);
		click(sent, R.id.Prev_message);
		assertEquals("You are now in first message", latestToast());
		assertNull(shadowOf(sent).getNextStartedActivity());
	}

	@Test
	public void aShortSubjectIsShownWholeAtTheTopOfBothMessageScreens() {
		JsonImplementation.SelectJsonActivity("ComposeNewMessage/?sender=3&recipient=6&sub=Books&msg=Any+tips", 9);
		MailboxInboxinsidemessageActivity received = open(tab(mailbox(signIn("erik", "erik-pass")), 0), 0,
				MailboxInboxinsidemessageActivity.class);
		assertEquals("Books", text(received, R.id.MenuTop));
		MailboxinsidemessageActivity sent = open(tab(mailbox(signIn("carla", "carla-pass")), 1), 0,
				MailboxinsidemessageActivity.class);
		assertEquals("Books", text(sent, R.id.MenuTop));
	}

	/** Starts a mail from one member to another and the other's answer, the newest message. */
	static void mailAndAnswer(int from, int to) throws Exception {
		// Sends through the site, then takes the first entry of the recipient's inbox as the new
		// mail's id and replies to it. The conversation's newest message then comes from the
		// recipient.
		JsonImplementation.SelectJsonActivity("ComposeNewMessage/?sender=" + from + "&recipient=" + to
				+ "&sub=Sailing&msg=Saturday", 9);
		JSONObject inbox = JsonImplementation.getJSONfromURL("ViewInbox/?id=" + to);
		String mid = inbox.getJSONArray("result").getJSONObject(0).getString("message_id");
		JsonImplementation.SelectJsonActivity("ReplyMessage/?mid=" + mid + "&msg=Yes", 9);
	}

	/**
	 * Reads the site's bookmark list for the given member and returns the first entry's username,
	 * " of " and the list count; a single bookmark reads as "name of 1".
	 */
	static String bookmarked(int member) throws Exception {
		JSONObject list = JsonImplementation.getJSONfromURL("BookMarked_Members/?pid=" + member);
		return list.getJSONArray("result").getJSONObject(0).getString("username") + " of " + list.getString("count");
	}

	@Test
	public void bookmarkOnAnInboxConversationBookmarksTheOtherMemberEvenAfterOwnNewestMessage() throws Exception {
		// Member 5 now has a conversation whose newest message is its own reply, yet the bookmark
		// must go to member 2, not to the signed-in member.
		mailAndAnswer(2, 5);
		MailboxConversationwithMemberActivity conversation = open(tab(mailbox(signIn("lisa_tom", "lisa-tom-pass")), 0),
				0, MailboxConversationwithMemberActivity.class);
		assertEquals("Me", row(conversation, 1, R.id.tv_membername));
		click(conversation, R.id.Bookmark_Button);
		waitForToast("Member bookmarked");
		assertEquals("bob of 1", bookmarked(5));
	}

	@Test
	public void bookmarkOnASentConversationBookmarksTheOtherMember() throws Exception {
		// Member 7 starts and member 6 answers, so the conversation sits in member 7's sent tab
		// and the bookmark must go to member 6.
		mailAndAnswer(7, 6);
		MailboxSentinsidemessageActivity conversation = open(tab(mailbox(signIn("gina", "gina-pass")), 1), 0,
				MailboxSentinsidemessageActivity.class);
		click(conversation, R.id.Bookmark_Button);
		waitForToast("Member bookmarked");
		assertEquals("erik of 1", bookmarked(7));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mailScreensKeepTitleWordsWholeAndEveryButtonOnA360dpScreen() {
		JsonImplementation.SelectJsonActivity("ComposeNewMessage/?sender=6&recipient=3&sub=Football+tonight&msg=Coming", 9);
		MailboxActivity mailbox = mailbox(signIn("carla", "carla-pass"));
		MailboxInboxinsidemessageActivity message = open(tab(mailbox, 0), 0, MailboxInboxinsidemessageActivity.class);
		// The test runs 360dp wide with native graphics so text measuring and layout are real.
		// Idling the main looper lets layout finish before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertWordsWhole(mailbox, R.id.MenuTop);
		// "Football tonight" is cut after nine characters, which ends right after the space.
		assertEquals("Football ..", text(message, R.id.MenuTop));
		assertWordsWhole(message, R.id.MenuTop);
		assertButtonsOnScreen(message, R.id.Next_Message, R.id.Bookmark_Button);
		click(message, R.id.Reply_Button);
		ReplyActivity reply = next(message, ReplyActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertWordsWhole(reply, R.id.MenuTop);
		assertButtonsOnScreen(reply, R.id.send);
		// The received conversation screen and the sent one face the same checks.
		Activity[] conversations = { open(tab(mailbox(signIn("bob", "bob-pass")), 0), 0,
				MailboxConversationwithMemberActivity.class),
				open(tab(mailbox(signIn("anna", "anna-pass")), 1), 0, MailboxSentinsidemessageActivity.class) };
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity conversation : conversations) {
			assertEquals("3 MESSAGES", text(conversation, R.id.toolbar));
			assertWordsWhole(conversation, R.id.toolbar);
			assertButtonsOnScreen(conversation, R.id.Next_Message, R.id.Bookmark_Button);
		}
	}
}
