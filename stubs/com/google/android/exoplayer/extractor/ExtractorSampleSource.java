// Stand-in for ExoPlayer (not served here): the sample source, a stream URI read through a data source.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public final class ExtractorSampleSource {
	public final Uri uri;
	public final DefaultUriDataSource dataSource;

	public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource, DefaultBandwidthMeter bandwidthMeter) {
		this.uri = uri;
		this.dataSource = dataSource;
	}
}
