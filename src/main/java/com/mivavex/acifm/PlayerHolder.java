/*
 * Holds one process-wide ExoPlayer with one renderer, created at class load. get returns it, or a
 * fresh unshared player if the field is null.
 */
package com.mivavex.acifm;

import com.google.android.exoplayer.ExoPlayer;

public final class PlayerHolder {
	private static PlayerHolder instance = new PlayerHolder();
	private static ExoPlayer player;
	static {
		player = ExoPlayer.Factory.newInstance(1);
	}
	public final static ExoPlayer get() {
		return player != null ? player : ExoPlayer.Factory.newInstance(1);
	}
}
