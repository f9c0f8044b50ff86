/*
 * Callbacks that DBTask calls in order: before its background work, during it on a worker thread,
 * and after it.
 */
package com.dobao.net.task;

public interface IDBTaskListener {

	public void onPreExcute();

	public void onDoInBackground();

	public void onPostExcute();

}
