/*
 * Callback for when a login action ends; it receives the reply as a string.
 */
package com.ralriLor;

public interface WebServiceListener {
    
	public void onLoginActionComplete(String responseXmlString);
}
