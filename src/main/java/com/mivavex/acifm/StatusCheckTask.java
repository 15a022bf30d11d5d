/*
 * Periodic TimerTask for RadioMediaPlayerService that checks the shared ExoPlayer and reports the
 * stream's status. Before the player is ready, it prepares the player again and reports
 * "Rebuffer", "Restart" or "Time Out". Once the player is ready, it scrapes server metadata for
 * RadioMediaPlayerService.streamUrl and reports listener, bitrate, genre and description details
 * for matching streams. Each report goes both into the service's broadcastIntent under "DATA" and
 * to showNotification. Because run can sleep 15 seconds per matching stream, it holds the Timer's
 * single thread that long.
 */
package com.mivavex.acifm;

import stream.scrape.DefaultStreamScraper;
import stream.api.ScrapeException;
import stream.api.StreamScraper;
import stream.api.Stream;

import com.google.android.exoplayer.ExoPlayer;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

final class StatusCheckTask extends TimerTask {
    final RadioMediaPlayerService service;

    StatusCheckTask(RadioMediaPlayerService svc) {
        this.service = svc;
    }

    @Override
    public final void run() {
        Date now = new Date();
        new SimpleDateFormat("dd-MM-yyyy").format(now);
        // "hh" is the 12-hour clock with no AM/PM marker, so 14:05:09 is shown as 02:05:09.
        String time = new SimpleDateFormat("hh:mm:ss").format(now);

        int playbackState = PlayerHolder.get().getPlaybackState();

        // In ExoPlayer's ordering, idle, preparing and buffering sit below STATE_READY; ready and
        // ended go to the scrape branch.
        if (playbackState < ExoPlayer.STATE_READY) { // not yet ready
            // Read now so that a negative value can trigger the extra time-out report below.
            long bufferedPosition = PlayerHolder.get().getBufferedPosition();

            // playWhenReady set means the player wants to play but has stalled, which is reported
            // as a rebuffer; otherwise the report is a restart.
            if (PlayerHolder.get() != null && PlayerHolder.get().getPlayWhenReady()) {
                // play when ready — still buffering
                service.prepareExoPlayer();
                service.showNotification(service.getString(R.string.app_name),
                    "Rebuffer - Time: " + time);
                service.broadcastIntent.putExtra("DATA",
                    "Rebuffer - Time: " + time);
                service.sendBroadcast(service.broadcastIntent);
            } else {
                service.prepareExoPlayer();
                service.showNotification(service.getString(R.string.app_name),
                    "Restart - Time: " + time);
                service.broadcastIntent.putExtra("DATA",
                    "Restart - Time: " + time);
                service.sendBroadcast(service.broadcastIntent);

                // A buffered position below zero adds a second prepare and a "Time Out" report
                // after the "Restart" one.
                if (bufferedPosition < 0L) {
                    service.prepareExoPlayer();
                    service.showNotification(service.getString(R.string.app_name),
                        "Time Out - Time: " + time);
                    service.broadcastIntent.putExtra("DATA",
                        "Time Out - Time: " + time);
                    service.sendBroadcast(service.broadcastIntent);
                }
            }
        } else {
            // ready or ended: scrape stream info
            StreamScraper scraper = new DefaultStreamScraper();
            try {
                // The scraper may return several streams for the one URL, and each is handled in
                // turn.
                for (Stream stream : (List<Stream>) scraper.scrape(new URI(RadioMediaPlayerService.streamUrl))) {
                    String appName    = service.getString(R.string.app_name);
                    String streamTitle = stream.title;
                    String streamSong  = stream.song;
                    int    listeners  = stream.listeners;
                    String bitrate    = stream.bitrate;
                    String genre      = stream.genre;
                    String format     = stream.mimeType;
                    int    peak       = stream.peakListeners;
                    String desc       = stream.description;

                    // With 12 listeners, peak 30, bitrate "128" and type "audio/mpeg", the first
                    // two lines read "Listener: 12 - Peak: 30" and "Bitrate: 128 kbps - Type:
                    // audio/mpeg".
                    String info = "Listener: " + listeners + " - Peak: " + peak +
                                  "\nBitrate: " + bitrate + " kbps - Type: " + format +
                                  "\nGenre: " + genre + "\nDescription: " + desc +
                                  "\nTitle: " + streamTitle;

                    streamSong.isEmpty();

                    // An empty bitrate counts as the stream being offline and is reported as just
                    // "Offline", without the detail text.
                    if (bitrate.isEmpty()) {
                        service.broadcastIntent.putExtra(
                            "DATA", "Offline");
                        service.sendBroadcast(service.broadcastIntent);
                        service.showNotification(appName, "Offline");
                    } else if (streamTitle.contains(RadioMediaPlayerService.streamTitle)) {
                        // Reached only when the scraped title contains
                        // RadioMediaPlayerService.streamTitle, so other streams on the same server
                        // produce no report.
                        service.broadcastIntent.putExtra(
                            "DATA", info);
                        service.sendBroadcast(service.broadcastIntent);
                        service.showNotification(appName,
                            "Listener: " + listeners + " - Bitrate: " + bitrate + " kbps");

                        if (playbackState < ExoPlayer.STATE_READY) {
                            if (PlayerHolder.get() != null && PlayerHolder.get().getPlayWhenReady()) {
                                service.prepareExoPlayer();
                            } else {
                                service.prepareExoPlayer();
                            }
                        }

                        try {
                            // After this pause the notification changes from the listener and
                            // bitrate line to the station motto, provided the device is still
                            // online.
                            Thread.sleep(15000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Connectivity is checked again because the sleep gives the network time
                        // to drop; if it did, an offline notice replaces the motto.
                        if (RadioMediaPlayerService.isOnline(service)) {
                            service.broadcastIntent.putExtra(
                                "DATA", info);
                            service.sendBroadcast(service.broadcastIntent);
                            service.showNotification(appName, RadioMediaPlayerService.streamMoto);
                        } else {
                            service.showNotification(service.getString(R.string.app_name),
                                "Network Offline - Time: " + time);
                            service.broadcastIntent.putExtra(
                                "DATA",
                                "Network Offline - Time: " + time);
                            service.sendBroadcast(service.broadcastIntent);
                        }
                    }
                }
            } catch (URISyntaxException e) {
                // URI and scrape failures are only printed, and run ends without sending a report.
                System.out.println(e.getMessage());
            } catch (ScrapeException e) {
                System.out.println(e.getMessage());
            }

            if (playbackState < ExoPlayer.STATE_READY) {
                // not ready: re-prepare the player
                if (PlayerHolder.get() != null && PlayerHolder.get().getPlayWhenReady()) {
                    service.prepareExoPlayer();
                } else {
                    service.prepareExoPlayer();
                }
            }
        }
    }
}
