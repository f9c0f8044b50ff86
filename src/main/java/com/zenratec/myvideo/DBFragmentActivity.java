/*
 * Base Activity that gives subclasses a no-connection alert, a progress dialog with no title and
 * short toasts. The progress methods hand their work to the UI thread, so a worker thread may call
 * them. A show keeps its dialog in mProgressDialog so that a later dismiss can close it.
 */
package com.zenratec.myvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

public class DBFragmentActivity extends Activity {

	public static final int DIALOG_NO_CONNECTION = 1;

	private ProgressDialog mProgressDialog;

	public void showDialogFragment(int idDialog) {
		// Any other id shows nothing.
		if (idDialog == DIALOG_NO_CONNECTION) {
			new AlertDialog.Builder(this).setMessage(R.string.info_no_connection)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	// both may be called from a worker thread
	public void showProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is indeterminate and cancelable, so the user can close it before a
				// dismiss call arrives.
				mProgressDialog = ProgressDialog.show(DBFragmentActivity.this,
						null, getString(R.string.info_loading), true, true);
			}
		});
	}

	public void dimissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The field is null until a show has run, so a dismiss that comes first does
				// nothing.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

}
