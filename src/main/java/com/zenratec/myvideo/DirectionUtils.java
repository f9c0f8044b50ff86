/*
 * Starts an activity with a custom enter and exit animation pair, and finishes the calling
 * activity when isFinish is true.
 */
package com.zenratec.myvideo;

import android.app.Activity;
import android.content.Intent;

public class DirectionUtils {

	public static void changeActivity(Activity mActivity, int animIn, int animOut,
			boolean isFinish, Intent mIntent) {
		mActivity.startActivity(mIntent);
		// This must come right after startActivity to take effect on that transition.
		mActivity.overridePendingTransition(animIn, animOut);
		if (isFinish) {
			mActivity.finish();
		}
	}

}
