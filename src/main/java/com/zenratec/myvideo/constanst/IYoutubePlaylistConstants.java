/*
 * Holds constants that MainActivity implements; it fills the %s in the channel format with a
 * channel id.
 */
package com.zenratec.myvideo.constanst;

public interface IYoutubePlaylistConstants {

	// page of a YouTube channel, by its id
	public static final String URL_FORMAT_CHANNEL = "https://www.youtube.com/channel/%s";

}
