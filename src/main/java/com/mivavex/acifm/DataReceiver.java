/*
 * Receives broadcasts with a text extra under "DATA" and writes it into MainActivity's static
 * song-info view. MainActivity registers it for the "GETDATA" action, which
 * RadioMediaPlayerService sends when it stops.
 */
package com.mivavex.acifm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DataReceiver extends BroadcastReceiver {
	// Receive Broadcast From Radio Service
	final MainActivity activity;

	DataReceiver(MainActivity mainActivity) {
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// If the extras or the static view are missing, the exception is only logged and the
			// text stays unchanged.
			String message = intent.getExtras().getString("DATA");
			MainActivity.songInfoText.setText(message);
		} catch (Exception e) {
			Log.e("Exception", " Recived receiver " + e.getMessage());
		}
	}
}
