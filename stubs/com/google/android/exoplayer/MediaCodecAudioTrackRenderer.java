// Stand-in for ExoPlayer (not served here): the audio renderer; it only hands its source to the player.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public final class MediaCodecAudioTrackRenderer {
	final ExtractorSampleSource source;

	/**
	 * The selector is ignored here, unlike in ExoPlayer.
	 */
	public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector) {
		this.source = source;
	}
}
