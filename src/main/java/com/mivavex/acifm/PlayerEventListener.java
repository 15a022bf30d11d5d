/*
 * Turns ExoPlayer state changes and errors into status lines for RadioMediaPlayerService. Each
 * line is both broadcast through the service's shared broadcastIntent under the "DATA" extra and
 * shown with showNotification under the app name. Every state change is also stored in
 * SharedState.playbackState. A network check then either sets RadioMediaPlayerService.isReady or
 * reports the network as offline. The timestamp is fixed when the listener is built, so every
 * message from one listener carries the same time.
 */
package com.mivavex.acifm;

import android.util.Log;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;

final class PlayerEventListener implements ExoPlayer.Listener {
    final RadioMediaPlayerService service;

    /**
     * Appended to every message; it is set once in the constructor and never refreshed.
     */
    private final String timestamp;

    PlayerEventListener(RadioMediaPlayerService outer, String ts) {
        this.service = outer;
        this.timestamp = ts;
    }

    @Override public final void onPlayWhenReadyCommitted() {
        Log.e("MyService", "ONPlay Ready Commited");
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // resumePlayback is called before the error is broadcast and shown.
        RadioMediaPlayerService.resumePlayback();
        service.broadcastIntent.putExtra("DATA",
            "Error - Time: " + timestamp);
        service.sendBroadcast(service.broadcastIntent);
        service.showNotification(service.getString(R.string.app_name),
            "Error - Time: " + timestamp);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Stored before the checks below so that SharedState holds the newest state even for
        // states that send no message.
        SharedState.playbackState = playbackState;

        // These checks are separate ifs, but playbackState holds a single value, so at most one of
        // them matches per call.
        if (playbackState == ExoPlayer.STATE_READY) {
            RadioMediaPlayerService.resumePlayback();
            service.broadcastIntent.putExtra("DATA",
                "Complete - Time: " + timestamp);
            service.sendBroadcast(service.broadcastIntent);
            service.showNotification(service.getString(R.string.app_name),
                "Complete - Time: " + timestamp);
        }

        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            PlayerHolder.get().getBufferedPosition();
            service.broadcastIntent.putExtra("DATA",
                "Buffering  - Time: " + timestamp);
            service.sendBroadcast(service.broadcastIntent);
            service.showNotification(service.getString(R.string.app_name),
                "Buffering - Time: " + timestamp);
        }

        if (playbackState == ExoPlayer.STATE_PREPARING) {
            service.broadcastIntent.putExtra("DATA",
                "Preparing - Time: " + timestamp);
            service.sendBroadcast(service.broadcastIntent);
            service.showNotification(service.getString(R.string.app_name),
                "Preparing - Time: " + timestamp);
        }

        // Idle sends no message; it only calls resumePlayback.
        if (playbackState == ExoPlayer.STATE_IDLE) {
            RadioMediaPlayerService.resumePlayback();
        }

        if (playbackState == ExoPlayer.STATE_ENDED) {
            RadioMediaPlayerService.resumePlayback();
            service.broadcastIntent.putExtra("DATA",
                "End - Time: " + timestamp);
            service.sendBroadcast(service.broadcastIntent);
            service.showNotification(service.getString(R.string.app_name),
                "End - Time: " + timestamp);
        }

        // Runs after every state change, so an offline device gets the "Network Offline" report in
        // addition to any state message above.
        if (RadioMediaPlayerService.isOnline(service)) {
            RadioMediaPlayerService.isReady = true;
        } else {
            service.showNotification(service.getString(R.string.app_name),
                "Network Offline - Time: " + timestamp);
            service.broadcastIntent.putExtra("DATA",
                "Network Offline - Time: " + timestamp);
            service.sendBroadcast(service.broadcastIntent);
        }
    }
}
