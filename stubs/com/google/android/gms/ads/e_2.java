// Stand-in for Google's ad SDK (not served here): the ad request builder; the request it builds carries nothing.
package com.google.android.gms.ads;

public final class e_2 {
	/** Builds the request. */
	public e_2 a() {
		return this;
	}
}
