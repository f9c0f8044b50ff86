package com.dobao.net.task;

import android.os.AsyncTask;

public class DBTask extends AsyncTask<Void, Void, Void> {

	private IDBTaskListener mDownloadListener;

	public DBTask(IDBTaskListener mDownloadListener) {
		this.mDownloadListener = mDownloadListener;
	}

	@Override
	protected void onPreExecute() {
		mDownloadListener.onPreExcute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		mDownloadListener.onDoInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mDownloadListener.onPostExcute();
	}

}
