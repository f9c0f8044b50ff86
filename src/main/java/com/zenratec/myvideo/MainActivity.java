/*
 * Fills the screen with a JavaScript-enabled WebView that loads the YouTube channel page for the
 * channel id held in TotalDataManager.
 */
package com.zenratec.myvideo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenratec.myvideo.constanst.IYoutubePlaylistConstants;
import com.zenratec.myvideo.data.TotalDataManager;

public class MainActivity extends DBFragmentActivity implements
		IYoutubePlaylistConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		// The id comes from the singleton, not from the intent, so it must be set before this
		// activity starts; a null id is formatted as the text null.
		mWebView.loadUrl(String.format(URL_FORMAT_CHANNEL,
				TotalDataManager.getInstance().getChannelId()));
	}

}
