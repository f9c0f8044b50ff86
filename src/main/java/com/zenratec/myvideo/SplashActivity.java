/*
 * Launch screen that shows the app version and lets the user pick one of four channels, but only
 * after a one-time registration kept in shared preferences. A tap by a registered user sends an
 * open counter to a server and schedules startGetChannelId; a tap by an unregistered user reveals
 * the details form, whose submit runs register and then RegisterAsync. Both background tasks post
 * back through mHandler, so startGetChannelId runs on the main thread. Its mDBTask guard lets only
 * the first post start the load that stores channelId in TotalDataManager and moves on to
 * MainActivity.
 */
package com.zenratec.myvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dobao.net.task.DBTask;
import com.dobao.net.task.IDBTaskListener;
import com.dobao.utils.ApplicationUtils;
import com.dobao.utils.DBLog;
import com.dobao.utils.StringUtils;
import com.zenratec.myvideo.constanst.IYoutubePlaylistConstants;
import com.zenratec.myvideo.data.TotalDataManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SplashActivity extends DBFragmentActivity implements
		IYoutubePlaylistConstants {

	public static final String TAG = SplashActivity.class.getSimpleName();
	public static final String PREFERENCES = "AppPreference";

	private TextView mTvVersion;
	private Handler mHandler = new Handler();
	/**
	 * Set by the first startGetChannelId call and never cleared, so each activity instance starts
	 * at most one channel load.
	 */
	private DBTask mDBTask;
	private String channelId;
	private ProgressBar mProgressBar;
	/**
	 * isPressBack becomes true only when onResume finds no connection, and onKeyDown closes the
	 * screen on back only in that case.
	 */
	private boolean isPressBack, isLoading;
	private EditText studentname, studentnumber;
	private ImageView channel1, channel2, channel3, channel4;
	/**
	 * uid holds the saved Name and decides what a channel tap does; uuid is the saved identifier
	 * sent with the counter. Both are read once in onCreate.
	 */
	private String uid, uuid;
	private Button studentsubmit, studentcancel;
	private int counters;
	private LinearLayout studentdetails;
	private AlertDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);
		mProgressBar = findViewById(R.id.progressBar1);
		mTvVersion = findViewById(R.id.tv_version);
		// getVersionName returns null when the package lookup fails, and the format then shows the
		// text null.
		mTvVersion.setText(String.format(
				getString(R.string.info_version_format),
				getVersionName(SplashActivity.this)));

		mProgressBar.setVisibility(View.INVISIBLE);

		DBLog.setDebug(true);

		// Missing keys fall back to null or 0, so on a first launch uid is null, which shows the
		// form, and counters starts at 0.
		SharedPreferences settings = getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		uid = settings.getString("Name", null);
		counters = settings.getInt("Count", 0);
		uuid = settings.getString("UUIDS", null);

		// A single dialog is built here and reused for every validation message in register.
		alert = new AlertDialog.Builder(SplashActivity.this).create();
		studentname = findViewById(R.id.studentname);
		studentnumber = findViewById(R.id.studentnumber);
		studentsubmit = findViewById(R.id.submit);
		studentcancel = findViewById(R.id.cancel);
		studentdetails = findViewById(R.id.detailslayout);

		channel1 = findViewById(R.id.imageView);
		channel2 = findViewById(R.id.imageView1);
		channel3 = findViewById(R.id.imageView2);
		channel4 = findViewById(R.id.imageView3);
		
		TextView tvDownload = findViewById(R.id.aipmttext);
		tvDownload.setText("CLICK TO DOWNLOAD FULL 700 Hrs IITJEE VIDEO LECTURES For Mobile");
		tvDownload.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.zenratec.videoplayer"));
				startActivity(browserIntent);

			}
		});
		
		// The open count grows once per activity creation, not once per tap: a stored 4 becomes 5,
		// and every tap in this instance sends "5".
		counters = counters + 1;
		final String strCounts = counters + "";

		// Unregistered users get the details form; registered ones open the channel
		channel1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View src) {
				// The four listeners differ only in this channel id string, which later goes to
				// TotalDataManager.
				channelId = "UCL10YHultzVbb6chCMcW5UQ";

				if (uid == null) {
					studentdetails.setVisibility(View.VISIBLE);
				} else {
					// The counter request and this 200 ms post both lead to startGetChannelId;
					// whichever arrives first starts the load, and the other stops at the guard.
					new CounterAsync().execute(strCounts, uuid);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startGetChannelId();
						}
					}, 200);
				}
			}
		});
		channel2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View src) {
				channelId = "UCOQ0Jtv4QdJ6Xc7H88aFvFw";

				if (uid == null) {
					studentdetails.setVisibility(View.VISIBLE);
				} else {
					new CounterAsync().execute(strCounts, uuid);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startGetChannelId();
						}
					}, 200);
				}
			}
		});
		channel3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View src) {
				channelId = "UCoV50WSSXA5ReZBg1oB_bgw";

				if (uid == null) {
					studentdetails.setVisibility(View.VISIBLE);
				} else {
					new CounterAsync().execute(strCounts, uuid);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startGetChannelId();
						}
					}, 200);
				}
			}
		});
		channel4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View src) {
				channelId = "UCygn-cVvkqEGL9kSvtteHTg";

				if (uid == null) {
					studentdetails.setVisibility(View.VISIBLE);
				} else {
					new CounterAsync().execute(strCounts, uuid);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startGetChannelId();
						}
					}, 200);
				}
			}
		});

		studentsubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				register();
			}
		});

		studentcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel only hides the form; channelId keeps the tapped value for a later submit.
				studentdetails.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * The name must not be exactly empty (spaces still pass the matches check), and the number
	 * must have at least 10 characters. A failure shows the shared alert and focuses the bad
	 * field; success hides the form, shows the progress dialog and runs RegisterAsync with the
	 * name and number.
	 */
	protected void register() {

		if (!studentname.getText().toString().matches("")) {

			if (studentnumber.getText().length() >= 10) {
				studentdetails.setVisibility(View.GONE);
				showProgressDialog();
				new RegisterAsync()
						.execute(studentname.getText().toString(),
								studentnumber.getText().toString());
			} else {
				alert.setMessage("Please enter correct Number");
				alert.show();
				studentnumber.requestFocus();
			}

		} else {
			alert.setMessage("Please enter correct Name");
			alert.show();
			studentname.requestFocus();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every offline resume shows the no-connection dialog and lets the back key close the
		// screen.
		if (!ApplicationUtils.isOnline(SplashActivity.this)) {
			isPressBack = true;
			isLoading = false;
			showDialogFragment(DIALOG_NO_CONNECTION);
		} else {
			if (!isLoading) {
				isLoading = true;
			}
		}
	}

	private void startGetChannelId() {
		// a registered tap and its counter both post this; load the channel once
		if (mDBTask != null) {
			return;
		}
		// The background step is empty, so the task only frames the switch with the progress bar,
		// and onPostExcute makes the decision.
		mDBTask = new DBTask(new IDBTaskListener() {

			@Override
			public void onPreExcute() {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDoInBackground() {
			}

			@Override
			public void onPostExcute() {
				mProgressBar.setVisibility(View.INVISIBLE);
				// channelId stays null until a channel is tapped; an empty value reports a server
				// error instead of opening MainActivity.
				if (!StringUtils.isStringEmpty(channelId)) {
					TotalDataManager.getInstance().setChannelId(channelId);
					Intent mIntent = new Intent(SplashActivity.this,
							MainActivity.class);
					DirectionUtils.changeActivity(SplashActivity.this,
							R.anim.slide_in_from_right,
							R.anim.slide_out_to_left, true, mIntent);
				} else {
					showToast(R.string.info_server_error);
				}

			}
		});
		mDBTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed startGetChannelId posts so that none of them fire after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPressBack) {
				finish();
			}
			// Back is consumed in every case; it closes the screen only after an offline resume.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getVersionName(Context mContext) {
		String versionName;

		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = null;
		}
		return versionName;
	}

	/**
	 * Sends the registration to the server and, on HTTP 200, saves it so that later launches skip
	 * the form.
	 */
	private class RegisterAsync extends AsyncTask<String, Void, Void> {
		/**
		 * The system calls this to perform work in a worker thread and delivers
		 * it the parameters given to AsyncTask.execute()
		 */
		protected Void doInBackground(String... strings) {

			try {
				// The name "A" and the number "1234567890" give "AAndroidapp21234567890", which is
				// URL-encoded into the query and later stored as UUIDS.
				String strIMEI = strings[0] + "Androidapp2" + strings[1];

				URL api = new URL(
						"http://www.videoapp.example/androidapp/servertime.php?imei_no="
								+ URLEncoder.encode(strIMEI, "UTF-8")
								+ "&requested_string=login");
				HttpURLConnection conn = (HttpURLConnection) api.openConnection();
				// All data travels in the query string; no request body is written.
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					// Every outcome dismisses the progress dialog that register opened, including
					// failures and exceptions.
					dimissProgressDialog();

					SharedPreferences settings = getSharedPreferences(
							PREFERENCES, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("Name", strings[0]);
					editor.putString("Number", strings[1]);
					editor.putString("UUIDS", strIMEI);
					// commit writes synchronously, so the name is stored before the channel load
					// is posted.
					editor.commit();
					// Posting through mHandler moves startGetChannelId from this worker thread to
					// the main thread after 200 ms.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startGetChannelId();
						}
					}, 200);

				} else {
					dimissProgressDialog();
				}
				conn.disconnect();

			} catch (Exception e) {
				Log.d("Error", e.toString());
				dimissProgressDialog();
			}

			return null;
		}
	}

	/**
	 * Reports the open count together with the saved identifier and, on HTTP 200, stores the
	 * incremented count.
	 */
	private class CounterAsync extends AsyncTask<String, Void, Void> {

		/**
		 * The system calls this to perform work in a worker thread and delivers
		 * it the parameters given to AsyncTask.execute()
		 */
		protected Void doInBackground(String... strings) {

			try {
				// The char comma joins as text: the count "5" and the identifier "X" give "5,X",
				// and a null identifier gives "5,null".
				String strCountNo = strings[0] + ',' + strings[1];

				URL api = new URL(
						"http://www.videoapp.example/androidapp/counttime.php?count_no="
								+ URLEncoder.encode(strCountNo, "UTF-8")
								+ "&requested_string=login");
				HttpURLConnection conn = (HttpURLConnection) api.openConnection();
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					dimissProgressDialog();
					SharedPreferences settings = getSharedPreferences(
							PREFERENCES, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Saves the field value from onCreate, which is the same number that was sent.
					editor.putInt("Count", counters);
					editor.commit();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startGetChannelId();
						}
					}, 200);
				} else {
					dimissProgressDialog();
				}
				conn.disconnect();

			} catch (Exception e) {
				// A failure is only logged and the count is not saved, so the next launch sends
				// the same number again.
				Log.d("Error", e.toString());
			}

			return null;
		}
	}

}
