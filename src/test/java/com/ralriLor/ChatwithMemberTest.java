/*
 * Robolectric tests of the chat screen against the test site. They cover opening it from a
 * profile, which side and color each line gets, sending, lines that arrive while the screen polls,
 * the 100-character limit, and that leaving the screen stops polling. Lines from the other side
 * are written by calling the site's sending address directly with sender 2. The opened activity is
 * kept in chat so the @After method can stop its repeating poll.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChatwithMemberTest extends SiteTest {

	private ChatwithMemberActivity chat;
	private ActivityController<ChatwithMemberActivity> controller;

	/**
	 * Runs after every test, so a test that fails before leaving the screen still stops its poll.
	 */
	@After
	public void stopPolling() {
		if (chat != null)
			chat.stopRepeatingTask();
	}

	/** Signs in, opens bob's profile from the New list and touches its chat button. */
	private ChatwithMemberActivity openChatWithBob(String user, String pass) {
		// Row 5 of the New members list is the profile used. The intent its chat button starts is
		// built into an activity by hand, because Robolectric only records started intents.
		OnlineMemberProfileActivity profile = MemberListsTest.openRow(MemberListsTest.openMembers(user, pass), 5);
		profile.findViewById(R.id.chat).performClick();
		Intent open = shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatwithMemberActivity.class.getName(), open.getComponent().getClassName());
		controller = Robolectric.buildActivity(ChatwithMemberActivity.class, open);
		chat = controller.setup().get();
		waitUntil(() -> !MainActivity.PROGRESSDIALOG.isShowing());
		return chat;
	}

	/** The chat lines shown, each as "left:" or "right:" (by its bubble) and its text. */
	private List<String> lines() {
		ViewGroup box = (ViewGroup) chat.findViewById(R.id.LinearLayout01);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < box.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) box.getChildAt(i);
			TextView text = (TextView) row.getChildAt(0);
			// The side is read from the drawable resource of the row's background. The assertion
			// below ties each side to its text color: orange for the right bubbles, black for the
			// left.
			int bubble = shadowOf(row.getBackground()).getCreatedFromResId();
			boolean right = bubble == R.drawable.chat_dialog_right || bubble == R.drawable.chat_dialog_right1
					|| bubble == R.drawable.chat_dialog_right2;
			assertEquals(chat.getResources().getColor(right ? R.color.orange : R.color.black), text.getCurrentTextColor());
			lines.add((right ? "right:" : "left:") + text.getText());
		}
		return lines;
	}

	private void bobWrites(String to, String text) throws Exception {
		// Sends as member 2 straight to the site, without going through the app, as the other side
		// of the chat would.
		new URL(MainActivity.SITE_URL + "PrivateChatMsgSending/?sid=2&rid=" + to + "&msg="
				+ URLEncoder.encode(text, "UTF-8")).openStream().close();
	}

	private void send(String text) {
		((EditText) chat.findViewById(R.id.chatbox)).setText(text);
		chat.findViewById(R.id.SendButton).performClick();
	}

	@Test
	public void chatShowsTheConversationAndSends() throws Exception {
		MemberPhotosTest.upload(2, 30);
		openChatWithBob("anna", "anna-pass");
		assertEquals("bob", ((TextView) chat.findViewById(R.id.MemberName)).getText().toString());
		assertEquals(30, MemberPhotosTest.width((ImageView) chat.findViewById(R.id.Profile_Image)));
		assertEquals(Arrays.asList("right:Are you online?", "left:Yes, hi Anna!"), lines());
		send("Coffee at five?");
		// The sent line shows only after the send's round trip, so the test waits for a third row.
		waitUntil(() -> lines().size() == 3);
		assertEquals("right:Coffee at five?", lines().get(2));
		chat.findViewById(R.id.closeButton).performClick();
		next(chat, HomeScreenActivity.class);
	}

	@Test
	public void emptyChatShowsLinesThatArriveWhileOpen() throws Exception {
		openChatWithBob("erik", "erik-pass");
		assertEquals("No existing chats", latestToast());
		bobWrites("6", "Hello Erik");
		waitUntil(() -> lines().equals(Arrays.asList("left:Hello Erik")));
		send("Hi Bob");
		waitUntil(() -> lines().size() == 2);
		String time = ((TextView) chat.findViewById(R.id.Date_Time)).getText().toString();
		// The time shown after a send has the form two-digit day, three-letter month, four-digit
		// year, then hours, minutes and seconds.
		assertTrue(time, time.matches("\\d\\d [A-Z][a-z][a-z] \\d{4} \\d\\d:\\d\\d:\\d\\d"));
		bobWrites("6", "How are you?");
		waitUntil(() -> lines().size() == 3);
		assertEquals(Arrays.asList("left:Hello Erik", "right:Hi Bob", "left:How are you?"), lines());

		// Touching the picture finishes the screen. The six-second wait then gives polling time to
		// run, and the line written meanwhile must not appear.
		chat.findViewById(R.id.Profile_Image).performClick();
		assertTrue(chat.isFinishing());
		bobWrites("6", "Still there?");
		long end = System.currentTimeMillis() + 6000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(3, lines().size());
	}

	@Test
	public void lineOfHundredCharactersIsRefused() {
		openChatWithBob("erik", "erik-pass");
		// Both a poll's and the send's results go through the shared MainActivity.ERROR_DATA. The
		// paused test looper can hold both; an empty poll's "0" handled in between reads as a
		// connection error to the send. Stop polling and let a poll in flight finish first.
		chat.stopRepeatingTask();
		settle();
		// 99 characters is the longest accepted line. One more character must raise the alert,
		// stay in the box and not be added as a line.
		String longest = new String(new char[99]).replace('\0', 'a');
		send(longest);
		waitUntil(() -> lines().size() == 1);
		assertNotEquals("Chat cannot exceed 100 characters! ", latestAlert());
		send(longest + "b");
		assertEquals("Chat cannot exceed 100 characters! ", latestAlert());
		assertEquals(Arrays.asList("right:" + longest), lines());
		assertEquals(longest + "b", ((EditText) chat.findViewById(R.id.chatbox)).getText().toString());
	}

	@Test
	public void chatLeftWithBackStopsPolling() throws Exception {
		openChatWithBob("erik", "erik-pass");
		chat.onBackPressed();
		// Destroying the screen after Back must also end polling, so a line written afterwards
		// never shows.
		controller.pause().stop().destroy();
		bobWrites("6", "Hello Erik");
		long end = System.currentTimeMillis() + 6000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(0, lines().size());
	}
}
