// Stand-in for ExoPlayer (not served here): the audio renderer; it only hands its source to the player.
package com.google.android.exoplayer;

import com.google.android.exoplayer.c.h;

public final class MediaCodecAudioTrackRenderer {
	final h source;

	public MediaCodecAudioTrackRenderer(h source, MediaCodecSelector selector) {
		this.source = source;
	}
}
