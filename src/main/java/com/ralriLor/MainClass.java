/*
 * Holds process-wide static strings and has no behaviour of its own.
 */
package com.ralriLor;

public class MainClass {

	public static String profileid = " ";
	public static String password = " ";
	
	public static String antalNumber;
	public static String antalSkridtNumber;
	
	public static String udfordringenGetChallengeGuide;

	
}
