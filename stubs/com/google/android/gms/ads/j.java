// Stand-in for Google's ad SDK (not served here): an interstitial with no network and no content.
// It counts as loaded once a request was made, and showing it closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class j {
	private a_2 listener;
	private boolean loaded;

	public j(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Sets the listener. */
	public void a(a_2 adListener) {
		listener = adListener;
	}

	/** Loads the request. */
	public void a(e_2 request) {
		loaded = true;
	}

	/** Is it loaded. */
	public boolean a() {
		return loaded;
	}

	/** Shows it: the stand-in has nothing to show, so it is closed at once. */
	public void b() {
		loaded = false;
		if (listener != null) {
			listener.c();
		}
	}
}
