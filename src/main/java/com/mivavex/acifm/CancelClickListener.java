/*
 * Handles the negative button of the exit dialog by doing nothing, so the dialog simply closes and
 * the app keeps running.
 */
package com.mivavex.acifm;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
