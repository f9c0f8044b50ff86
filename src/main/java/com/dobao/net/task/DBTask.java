/*
 * Runs an IDBTaskListener's three callbacks as an AsyncTask. The first and last run on the UI
 * thread, and the middle one runs on a worker thread, always in that order.
 */
package com.dobao.net.task;

import android.os.AsyncTask;

public class DBTask extends AsyncTask<Void, Void, Void> {

	private IDBTaskListener mListener;

	public DBTask(IDBTaskListener mListener) {
		this.mListener = mListener;
	}

	@Override
	protected void onPreExecute() {
		mListener.onPreExcute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		mListener.onDoInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mListener.onPostExcute();
	}

}
