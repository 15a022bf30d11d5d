/*
 * One global playback state integer, readable and writable from anywhere in the app.
 */
package com.mivavex.acifm;

public final class SharedState {
	public static int playbackState;
}
