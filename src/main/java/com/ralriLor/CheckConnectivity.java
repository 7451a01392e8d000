/*
 * Reports whether the device has a connected network by asking the system connectivity service;
 * the shared instance holds no state.
 */
package com.ralriLor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnectivity {

	private static CheckConnectivity instance = new CheckConnectivity();

	public static CheckConnectivity getInstance(Context ctx) {
		return instance;
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network yields null, which reads as offline.
		return info != null && info.isConnected();
	}
}
