// Stand-in for Google's ad SDK (not served here): the ad listener.
package com.google.android.gms.ads;

public abstract class a_2 {
	/** The ad was loaded. */
	public void a() {
	}

	/** The ad was closed. */
	public void c() {
	}
}
