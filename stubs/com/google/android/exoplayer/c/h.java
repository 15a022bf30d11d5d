// Stand-in for ExoPlayer (not served here): the sample source, a stream URI read through a data source.
package com.google.android.exoplayer.c;

import android.net.Uri;

import com.google.android.exoplayer.e.i;
import com.google.android.exoplayer.e.k;

public final class h {
	public final Uri uri;
	public final k dataSource;

	public h(Uri uri, k dataSource, i bandwidthMeter) {
		this.uri = uri;
		this.dataSource = dataSource;
	}
}
