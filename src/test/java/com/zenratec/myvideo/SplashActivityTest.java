/*
 * Drives SplashActivity under Robolectric against a local HTTP server, which all plain http
 * requests reach as a proxy. The tests check its tiles, registration form, offline dialog and how
 * a tap leads into MainActivity. AsyncTasks wait in mTasks until a test runs them, so the screen
 * can be checked between steps. SharedPreferences seeded before start() make the user count as
 * registered, and the server's REGISTERED and COUNTS record what the app sent.
 */
package com.zenratec.myvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubs.VideoAppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Each test appends the channel id it expects for the tile it tapped.
	 */
	private static final String CHANNEL = "https://www.youtube.com/channel/";
	/**
	 * Filled by the executor set in setUp, oldest first.
	 */
	private final List<Runnable> mTasks = new ArrayList<>();
	/**
	 * The preferences file SplashActivity uses; tests write Name, UUIDS and Count here to seed
	 * state and read the saved values back.
	 */
	private final SharedPreferences mPrefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(SplashActivity.PREFERENCES, Context.MODE_PRIVATE);
	private SplashActivity mActivity;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Port 0 lets the system pick a free port; these proxy settings redirect http requests
		// only, not https ones.
		System.setProperty("http.proxyPort", "" + VideoAppServer.start(0).getAddress().getPort());
	}

	@Before
	public void setUp() {
		// AsyncTasks wait in mTasks, so that a test sees each step
		ShadowPausedAsyncTask.overrideExecutor(mTasks::add);
	}

	private void start() {
		mActivity = Robolectric.setupActivity(SplashActivity.class);
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private void idle() {
		// Advancing the paused main looper by 200 ms runs posted and briefly delayed messages,
		// such as an AsyncTask's onPostExecute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private void runTasks() {
		// A task submitted by a running task joins the end of the list and runs in the same loop;
		// idling after each task lets its UI-thread results land before the next one starts.
		while (!mTasks.isEmpty()) {
			mTasks.remove(0).run();
			idle();
		}
	}

	private void submit(String name, String number) {
		((EditText) view(R.id.studentname)).setText(name);
		((EditText) view(R.id.studentnumber)).setText(number);
		// The fields must already be visible from a tile tap, and the click hands them to
		// SplashActivity to check.
		view(R.id.submit).performClick();
	}

	// the address that the MainActivity started next loads
	private String openedUrl() {
		// Takes the next started intent and clears it; if no activity was started, the next line
		// throws a NullPointerException.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs onCreate, which reads the channel id from TotalDataManager, so the URL
		// reflects the id the splash screen set.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		// onCreate made the WebView the whole content view, so it is the only child.
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void launchShowsVersionTilesAndDownloadLine() {
		start();
		assertEquals("Version 1.0", ((TextView) view(R.id.tv_version)).getText().toString());
		// The progress bar stays hidden until a registered tap.
		assertEquals(View.INVISIBLE, view(R.id.progressBar1).getVisibility());
		for (int id : new int[] { R.id.imageView, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.aipmttext }) {
			// isShown is true only if every ancestor is also visible.
			assertTrue(view(id).isShown());
		}
	}

	@Test
	public void downloadLineOpensStore() {
		start();
		view(R.id.aipmttext).performClick();
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.zenratec.videoplayer", intent.getDataString());
	}

	@Test
	public void unregisteredTapShowsFormThatChecksNameAndNumber() {
		start();
		view(R.id.imageView2).performClick();
		assertEquals(View.VISIBLE, view(R.id.detailslayout).getVisibility());
		view(R.id.cancel).performClick();
		assertEquals(View.GONE, view(R.id.detailslayout).getVisibility());

		view(R.id.imageView2).performClick();
		// The name is checked before the number; a 9-digit number is rejected, while the 10-digit
		// numbers in the other tests pass.
		submit("", "1234567890");
		assertEquals("Please enter correct Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		submit("Ann", "123456789");
		assertEquals("Please enter correct Number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Rejected input must not start any AsyncTask.
		assertTrue(mTasks.isEmpty());
	}

	@Test
	public void offlineDialogLetsBackFinish() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		start();
		// While online, back is consumed without finishing.
		assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(mActivity.isFinishing());

		// With no active network, ApplicationUtils.isOnline returns false for the next launch.
		shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet connection", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once OK closes the dialog, back finishes the activity.
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void registeredTapOpensTappedChannel() {
		// Seeded Name and UUIDS make the tap skip the form; the id joins name, Androidapp2 and the
		// 10-digit number.
		mPrefs.edit().putString("Name", "Ann").putString("UUIDS", "AnnAndroidapp20123456789").commit();
		start();
		view(R.id.imageView1).performClick();
		idle();
		// The bar shows while both queued tasks wait.
		assertEquals(View.VISIBLE, view(R.id.progressBar1).getVisibility());
		mTasks.remove(1).run(); // the DBTask; the counter's post waits
		idle();
		assertEquals(View.INVISIBLE, view(R.id.progressBar1).getVisibility());
		// Finishing together with the slide pair matches what DirectionUtils.changeActivity does
		// when isFinish is true.
		assertTrue(mActivity.isFinishing());
		assertEquals(R.anim.slide_in_from_right, shadowOf(mActivity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_to_left, shadowOf(mActivity).getPendingTransitionExitAnimationResourceId());
		assertEquals(CHANNEL + "UCOQ0Jtv4QdJ6Xc7H88aFvFw", openedUrl());
	}

	@Test
	public void submitRegistersAndOpensChannel() {
		start();
		view(R.id.imageView).performClick();
		String port = System.setProperty("http.proxyPort", "1"); // nothing listens there
		submit("Bob", "9876543210");
		runTasks();
		// setProperty returned the working port, which is restored before the second try.
		System.setProperty("http.proxyPort", port);
		// A failed request must still close the progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		view(R.id.imageView).performClick();
		submit("Bob", "9876543210");
		// Valid input hides the form and shows progress before any task runs.
		assertEquals(View.GONE, view(R.id.detailslayout).getVisibility());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		runTasks();
		assertFalse(progress.isShowing());
		// The server received the login request with the joined id, and the preferences keep name,
		// number and id.
		assertTrue(VideoAppServer.REGISTERED.contains("BobAndroidapp29876543210"));
		assertEquals("Bob", mPrefs.getString("Name", null));
		assertEquals("9876543210", mPrefs.getString("Number", null));
		assertEquals("BobAndroidapp29876543210", mPrefs.getString("UUIDS", null));
		assertEquals(CHANNEL + "UCL10YHultzVbb6chCMcW5UQ", openedUrl());
	}

	@Test
	public void registeredTapCountsLaunch() {
		// With Count seeded at 4, the tap is expected to send and store 5.
		mPrefs.edit().putString("Name", "Cy").putString("UUIDS", "CyAndroidapp20000000000").putInt("Count", 4).commit();
		start();
		view(R.id.imageView2).performClick();
		runTasks();
		// COUNTS maps each id to the number the server parsed from count_no.
		assertEquals(Integer.valueOf(5), VideoAppServer.COUNTS.get("CyAndroidapp20000000000"));
		assertEquals(5, mPrefs.getInt("Count", 0));
		assertEquals(CHANNEL + "UCoV50WSSXA5ReZBg1oB_bgw", openedUrl());
		// openedUrl already took the one started activity, so no second activity was started.
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}
}
