// Stand-in for ExoPlayer (not served here): the data source, which sends the user agent it is given.
package com.google.android.exoplayer.e;

import android.content.Context;

public final class k {
	public final String userAgent;

	public k(Context context, String userAgent) {
		this.userAgent = userAgent;
	}
}
