/*
 * Shows the fixed full-version layout. InformationActivity uses it as the content of its fourth
 * tab.
 */
package com.ralriLor;

import android.app.Activity;
import android.os.Bundle;

public class FullVersionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullversion);
	}
	

}
