/*
 * Tests the information screen opened from the home screen: each of its four tabs shows its text,
 * the close button goes back home, and terms that cannot be fetched show a fallback message.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;

public class InformationTest extends SiteTest {

	@Test
	public void fourTabsShowAboutTermsPrivacyAndFullVersion() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		home.findViewById(R.id.Button_Information).performClick();
		InformationActivity info = next(home, InformationActivity.class);
		TabHost tabs = (TabHost) info.findViewById(android.R.id.tabhost);
		ViewGroup content = (ViewGroup) info.findViewById(android.R.id.tabcontent);
		int[] texts = { R.id.txt_aboutus, R.id.txt_termsofuse, R.id.txt_privacy, R.id.txt_fullversion };
		// Expected opening of each tab's text, in tab order.
		String[] starts = { "This is the stand-in for the dating site", "Terms of use (stand-in)",
				"Privacy policy (stand-in)", info.getString(R.string.fullversion) };
		for (int i = 0; i < texts.length; i++) {
			tabs.getTabWidget().getChildAt(i).performClick();
			// The tab's content view is found at the same index as its tab button.
			View tab = content.getChildAt(i);
			TextView text = (TextView) tab.findViewById(texts[i]);
			// Tab text is filled in asynchronously, so each tab waits for non-empty text before
			// its checks.
			waitUntil(() -> text.getText().length() > 0);
			assertEquals(View.VISIBLE, tab.getVisibility());
			assertTrue(text.getText().toString(), text.getText().toString().startsWith(starts[i]));
		}
		info.findViewById(R.id.closeButton).performClick();
		next(info, HomeScreenActivity.class);
	}

	@Test
	public void termsThatCannotBeFetchedSayThereIsNoInformation() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		home.findViewById(R.id.Button_Information).performClick();
		InformationActivity info = next(home, InformationActivity.class);
		// The test site is stopped before the terms tab is first shown, so loading the terms
		// fails.
		site.stop();
		((TabHost) info.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		TextView terms = (TextView) ((ViewGroup) info.findViewById(android.R.id.tabcontent)).getChildAt(1)
				.findViewById(R.id.txt_termsofuse);
		waitUntil(() -> terms.getText().length() > 0);
		assertEquals("No information found", terms.getText().toString());
	}
}
