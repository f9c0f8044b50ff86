/*
 * Process-wide singleton that holds the channel id MainActivity loads.
 */
package com.zenratec.myvideo.data;

public class TotalDataManager {

	private static TotalDataManager totalDataManager;
	private String mChannelId;

	public static TotalDataManager getInstance() {
		// Created on first call, with no locking.
		if (totalDataManager == null) {
			totalDataManager = new TotalDataManager();
		}
		return totalDataManager;
	}

	public String getChannelId() {
		return mChannelId;
	}

	public void setChannelId(String mChannelId) {
		this.mChannelId = mChannelId;
	}

}
