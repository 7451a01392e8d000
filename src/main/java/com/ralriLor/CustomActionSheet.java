/*
 * An Activity subclass with no members of its own, so it behaves exactly like the base Activity.
 */
package com.ralriLor;

import android.app.Activity;

public class CustomActionSheet  extends Activity{
}
