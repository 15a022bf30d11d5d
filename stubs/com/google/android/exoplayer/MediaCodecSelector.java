// Stand-in for ExoPlayer (not served here): the codec selector; the stand-in decodes nothing.
package com.google.android.exoplayer;

public final class MediaCodecSelector {
	/**
	 * Selects no decoder, unlike ExoPlayer's default.
	 */
	public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();
}
