/*
 * Runs DescriptionFetchTask and NotifFetchTask against a local HTTP server and checks that each
 * returns the response body as a string. The server answers /config with a JSON body and every
 * other path with a NOTIF line. serve starts the server on a free port before each test, and url
 * builds addresses from that port.
 */
package com.mivavex.acifm;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private HttpServer server;
	/**
	 * The activity is only built, not created, so it is just the context handed to the tasks.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/config")
					? "{\"DESKRIPSI\":\"A radio\"}".getBytes("UTF-8") : "NOTIF=News".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void configDownloadGetsTheBody() throws Exception {
		Object body = new DescriptionFetchTask(activity).execute(new String[] { url("/config") }).get();
		assertEquals("{\"DESKRIPSI\":\"A radio\"}", body);
	}

	@Test
	public void noticeDownloadGetsTheBody() throws Exception {
		Object body = new NotifFetchTask(activity).execute(new String[] { url("/notif") }).get();
		assertEquals("NOTIF=News", body);
	}
}
