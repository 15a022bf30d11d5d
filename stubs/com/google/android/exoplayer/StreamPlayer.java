// Stand-in for ExoPlayer (not served here): a player that opens the stream over HTTP and reads it,
// but decodes and plays no audio. It reports its states to its listeners on the main looper:
// preparing, buffering while the first bytes come, ready once they have, ended with the
// stream, and an error then idle when the stream can't be read; stop() goes idle at once, and the
// reader closes the stream when its next bytes come.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class StreamPlayer implements ExoPlayer {
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean playWhenReady;
	private volatile int state = STATE_IDLE;
	// Bytes read so far stand in for the buffered position; -1 while unknown.
	private volatile long bufferedPosition = -1;
	// Each prepare or stop starts a new run; what an older run reports is dropped.
	private int run;

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady != playWhenReady) {
			this.playWhenReady = playWhenReady;
			// Listeners get the same state again with the new flag, but onPlayWhenReadyCommitted
			// is never called here, unlike ExoPlayer, which calls it once its playback thread
			// applies the change.
			handler.post(() -> changeState(state));
		}
	}

	@Override
	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	@Override
	public int getPlaybackState() {
		return state;
	}

	@Override
	public long getBufferedPosition() {
		// A byte count, unlike ExoPlayer, whose buffered position is in milliseconds.
		return bufferedPosition;
	}

	@Override
	public synchronized void stop() {
		run++;
		bufferedPosition = -1;
		if (state != STATE_IDLE) {
			state = STATE_IDLE;
			report(run, STATE_IDLE);
		}
	}

	@Override
	public void prepare(MediaCodecAudioTrackRenderer renderer) {
		final ExtractorSampleSource source = renderer.source;
		final int thisRun;
		synchronized (this) {
			thisRun = ++run;
		}
		report(thisRun, STATE_PREPARING);
		Thread loader = new Thread(() -> load(thisRun, source), "StreamPlayer");
		loader.setDaemon(true);
		loader.start();
	}

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	private void load(int thisRun, ExtractorSampleSource source) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(source.uri.toString()).openConnection();
			conn.setRequestProperty("User-Agent", source.dataSource.userAgent);
			report(thisRun, STATE_BUFFERING);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (thisRun != currentRun()) {
						return;
					}
					if (bufferedPosition < 0) {
						bufferedPosition = 0;
						report(thisRun, STATE_READY);
					}
					bufferedPosition += n;
				}
			}
			report(thisRun, STATE_ENDED);
		} catch (IOException e) {
			handler.post(() -> {
				if (thisRun == currentRun()) {
					for (Listener listener : listeners) {
						listener.onPlayerError(new ExoPlaybackException(e));
					}
					bufferedPosition = -1;
					changeState(STATE_IDLE);
				}
			});
		}
	}

	private synchronized int currentRun() {
		return run;
	}

	private void report(int thisRun, int newState) {
		handler.post(() -> {
			if (thisRun == currentRun()) {
				changeState(newState);
			}
		});
	}

	private void changeState(int newState) {
		state = newState;
		for (Listener listener : listeners) {
			listener.onPlayerStateChanged(playWhenReady, newState);
		}
	}
}
