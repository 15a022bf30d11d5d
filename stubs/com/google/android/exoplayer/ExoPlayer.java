// Stand-in for ExoPlayer (not served here): the player's interface, with only the members the app calls.
// Factory.newInstance gives a StreamPlayer, which opens the stream but decodes and plays no audio.
package com.google.android.exoplayer;

public interface ExoPlayer {
	int STATE_IDLE = 1;
	int STATE_PREPARING = 2;
	int STATE_BUFFERING = 3;
	int STATE_READY = 4;
	int STATE_ENDED = 5;

	final class Factory {
		private Factory() {
		}

		/**
		 * rendererCount is ignored here; ExoPlayer sizes its player by it.
		 */
		public static ExoPlayer newInstance(int rendererCount) {
			return new StreamPlayer();
		}
	}

	interface Listener {
		void onPlayWhenReadyCommitted();

		void onPlayerError(ExoPlaybackException error);

		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
	}

	void setPlayWhenReady(boolean playWhenReady);

	boolean getPlayWhenReady();

	int getPlaybackState();

	long getBufferedPosition();

	void stop();

	void prepare(MediaCodecAudioTrackRenderer renderer);

	void addListener(Listener listener);

	void removeListener(Listener listener);
}
