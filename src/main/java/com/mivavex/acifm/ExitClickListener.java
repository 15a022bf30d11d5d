/*
 * Positive button of the exit dialog: it finishes MainActivity and then kills the app's own
 * process, ending every component still running in it.
 */
package com.mivavex.acifm;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	ExitClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();

		// Finish and Kill Main Prosess
		android.os.Process.killProcess(android.os.Process.myPid());

	}
}
