/*
 * Drives RadioMediaPlayerService under Robolectric with the stubbed player. play starts the
 * service with a broadcast Intent subclass that records each DATA string in data. awaitData pumps
 * the main looper, where the player posts its state changes, until a given status appears. The
 * /live handler sends 4096 bytes and then holds the connection until stop releases streamEnd, so
 * the player stays ready through each test.
 */
package com.mivavex.acifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer.ExoPlayer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The radio service and its status polling, against a local server that streams bytes and serves an Icecast status page. */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
	private HttpServer server;
	/**
	 * The /live handler waits on this, and stop releases it so the handler returns before the
	 * server shuts down.
	 */
	private final CountDownLatch streamEnd = new CountDownLatch(1);
	private ServiceController<RadioMediaPlayerService> controller;
	/** Every DATA the service puts in its broadcast, in order. */
	private final List<String> data = new CopyOnWriteArrayList<>();

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Without a pool the single dispatcher thread would sit in the blocking /live exchange,
		// and /status.xsl requests would wait behind it.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/live", exchange -> {
			// A length of 0 means a chunked body of unknown length, so the client keeps reading
			// until the exchange closes.
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			// 4096 bytes fill the player's first read, and that first read makes it report ready.
			out.write(new byte[4096]);
			out.flush();
			try {
				// Keeps the stream open for up to 20 s, so no end state arrives while a test is
				// running.
				streamEnd.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.close();
		});
		server.createContext("/status.xsl", exchange -> {
			byte[] page = getClass().getResourceAsStream("/status.html").readAllBytes();
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// controller is null when the test has already destroyed the service.
		if (controller != null) {
			controller.destroy();
		}
		// The waiting handler is released first, so it can finish before the server stops.
		streamEnd.countDown();
		server.stop(0);
	}

	private String streamUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/live";
	}

	/** Starts the service as the Play button does, recording what it broadcasts. */
	private RadioMediaPlayerService play(String url) {
		// Clears playWhenReady on the shared player, so the later check that it turned true shows
		// that this play set it.
		PlayerHolder.get().setPlayWhenReady(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioMediaPlayerService.class)
				.putExtra(RadioMediaPlayerService.playExtraKey, true).putExtra("radio_url", url)
				.putExtra("radio_moto", "Best music").putExtra("radio_title", "Test Radio");
		controller = Robolectric.buildService(RadioMediaPlayerService.class, intent).create();
		// Swapped in after create and before startCommand, so every string the service puts into
		// its broadcast intent is also appended to data.
		controller.get().broadcastIntent = new Intent("GETDATA") {
			@Override
			public Intent putExtra(String name, String value) {
				data.add(value);
				return super.putExtra(name, value);
			}
		};
		controller.startCommand(0, 1);
		return controller.get();
	}

	/** Runs the main looper until a DATA starting with the prefix was broadcast. */
	private void awaitData(String prefix) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, then fails and lists everything broadcast so
		// far.
		for (int i = 0; i < 100; i++) {
			// Idling runs the state changes the player posted to the main looper, and the service
			// turns them into DATA strings.
			shadowOf(Looper.getMainLooper()).idle();
			for (String d : data) {
				if (d.startsWith(prefix)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + prefix + " in " + data);
	}

	@Test
	public void playsTheStreamAndReportsItsStates() throws Exception {
		RadioMediaPlayerService service = play(streamUrl());
		awaitData("Complete - Time: ");

		// The first broadcast is the preparing status, sent before the stream answers.
		assertTrue(data.get(0), data.get(0).startsWith("Preparing - Time: "));
		assertTrue(PlayerHolder.get().getPlayWhenReady());
		assertEquals(ExoPlayer.STATE_READY, SharedState.playbackState);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertNotNull(notification);
		// The foreground notification shows the latest status text.
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Complete"));
	}

	@Test
	public void playingAgainReportsEachStateOnce() throws Exception {
		play(streamUrl());
		awaitData("Complete - Time: ");
		data.clear();
		// A second start, with startId 2, while the stream is already playing.
		controller.startCommand(0, 2);
		awaitData("Complete - Time: ");

		// Exactly one Complete after the second start: the ready state is not reported twice.
		assertEquals(data.toString(), 1, data.stream().filter(d -> d.startsWith("Complete")).count());
	}

	@Test
	public void anUnreachableStreamReportsAnError() throws Exception {
		int closedPort;
		// Closing the bound socket leaves a port with nothing listening, so the connection fails
		// and the player reports an error.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		play("http://127.0.0.1:" + closedPort + "/live");
		awaitData("Error - Time: ");
	}

	@Test
	public void stoppingTheServiceStopsThePlayer() throws Exception {
		play(streamUrl());
		awaitData("Complete - Time: ");
		controller.destroy();
		controller = null;

		assertEquals("Stoped", data.get(data.size() - 1));
		// The player's stop puts it in STATE_IDLE.
		assertEquals(ExoPlayer.STATE_IDLE, PlayerHolder.get().getPlaybackState());
		assertTrue(!RadioMediaPlayerService.isPlaying);
	}

	@Test
	public void aReadyPlayerScrapesTheStatusPage() throws Exception {
		RadioMediaPlayerService service = play(streamUrl());
		awaitData("Complete - Time: ");
		data.clear();

		// as the service's timer runs it
		Thread poll = new Thread(new StatusCheckTask(service));
		// Runs on its own thread because the task fetches the status page over HTTP; join waits up
		// to 30 s.
		poll.start();
		poll.join(30000);

		// The first mount's fields come first, and the bitrate appears with kbps appended.
		assertEquals("Listener: 2 - Peak: 5\nBitrate: 128 kbps - Type: audio/mpeg\nGenre: Pop"
				+ "\nDescription: Morning show\nTitle: Test Radio FM", data.get(0));
		// the second mount has no bitrate
		assertEquals("Offline", data.get(data.size() - 1));
	}

	@Test
	public void aPlayerNotReadyIsPreparedAgain() throws Exception {
		RadioMediaPlayerService service = play(streamUrl());
		awaitData("Complete - Time: ");
		// Stopping leaves the player idle, so the status check finds it not ready.
		PlayerHolder.get().stop();
		PlayerHolder.get().setPlayWhenReady(false);
		data.clear();

		// Called on the test thread: the restart status is broadcast before run returns, while the
		// preparing status needs the looper idled.
		new StatusCheckTask(service).run();

		assertTrue(data.get(0), data.get(0).startsWith("Restart - Time: "));
		awaitData("Preparing - Time: ");
	}
}
