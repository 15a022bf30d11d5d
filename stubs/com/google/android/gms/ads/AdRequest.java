// Stand-in for Google's ad SDK (not served here): the ad request and its builder; the request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
