// Stand-in for ExoPlayer (not served here): the data source, which sends the user agent it is given.
package com.google.android.exoplayer.upstream;

import android.content.Context;

/**
 * Keeps the user agent only and opens nothing, unlike ExoPlayer's.
 */
public final class DefaultUriDataSource {
	public final String userAgent;

	public DefaultUriDataSource(Context context, String userAgent) {
		this.userAgent = userAgent;
	}
}
