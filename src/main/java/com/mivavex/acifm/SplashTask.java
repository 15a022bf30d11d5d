/*
 * Drives the splash screen. The constructor shows a loading message and the progress layout, then
 * doInBackground waits five seconds and opens MainActivity. onPostExecute hides the progress and
 * finishes the splash activity. The task must be constructed on the UI thread because the
 * constructor touches views.
 */
package com.mivavex.acifm;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

public final class SplashTask extends AsyncTask {
	final ActivitySplash splashActivity;

	/**
	 * Runs on the worker thread. Any exception, including an interrupted sleep, is only printed,
	 * and the result is always null.
	 */
	private String runSplash() {
		try {

			Thread.sleep(5000);
			Intent i = new Intent(splashActivity.getApplicationContext(),
					MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			splashActivity.startActivity(i);
			splashActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public SplashTask(ActivitySplash splash) {
		super();
		this.splashActivity = splash;
		this.splashActivity.messageText.setText("Loading...");
		this.splashActivity.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runSplash();
	}

	@Override
	protected final void onPostExecute(Object msg) {
		this.splashActivity.progressLayout.setVisibility(View.GONE);
		// runSplash has already called finish, so this second call repeats it after the progress
		// is hidden.
		this.splashActivity.finish();
		super.onPostExecute(msg);
	}

	@Override
	protected final void onProgressUpdate(Object[] msg) {
		// Progress values must be strings, and the first one is shown as the message.
		String[] message = (String[]) msg;
		this.splashActivity.messageText.setText(message[0]);
		super.onProgressUpdate(message);
	}
}
