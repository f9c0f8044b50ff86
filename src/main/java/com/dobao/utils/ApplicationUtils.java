/*
 * Reports whether the device has a connected active network, so callers can check before starting
 * network work.
 */
package com.dobao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApplicationUtils {

	public static boolean isOnline(Context mContext) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, and that case counts
		// as offline.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}

}
