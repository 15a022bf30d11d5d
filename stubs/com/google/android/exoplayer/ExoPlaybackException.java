// Stand-in for ExoPlayer (not served here): the error a player reports.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
	/**
	 * Only the cause constructor exists; ExoPlayer's class also takes messages.
	 */
	public ExoPlaybackException(Throwable cause) {
		super(cause);
	}
}
