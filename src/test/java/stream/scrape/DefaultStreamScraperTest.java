/*
 * Tests DefaultStreamScraper.scrape end to end against a local server. Its /status.xsl serves
 * whatever page holds, or answers 404 while page is null, and scrape must fetch it from the host
 * of the /live stream URI. The tests check three things: each mount becomes a Stream whose URI
 * resolves on the same host, a page without mounts gives an empty list, and both a failed fetch
 * and an unparsable count surface as ScrapeException.
 */
package stream.scrape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stream.api.ParseException;
import stream.api.ScrapeException;
import stream.api.Stream;

public class DefaultStreamScraperTest {
  private HttpServer server;
  private byte[] page;
  private URI stream;

  @Before
  public void serve() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/status.xsl", exchange -> {
      if (page == null) {
        // A length of -1 means no body is sent.
        exchange.sendResponseHeaders(404, -1);
      } else {
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(page);
        }
      }
      // Ends the exchange in both branches, including the 404 that sends no body.
      exchange.close();
    });
    server.start();
    // Built from the server's actual port; scrape derives the status page address from it.
    stream = new URI("http://127.0.0.1:" + server.getAddress().getPort() + "/live");
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void scrapesEveryMountOfTheStatusPage() throws Exception {
    try (InputStream in = getClass().getResourceAsStream("/status.html")) {
      page = in.readAllBytes();
    }
    List<Stream> streams = new DefaultStreamScraper().scrape(stream);

    assertEquals(2, streams.size());
    Stream live = streams.get(0);
    // The first mount, /live, resolves back to the URI that was passed in.
    assertEquals(stream, live.uri);
    assertEquals("Test Radio FM", live.title);
    assertEquals("Morning show", live.description);
    assertEquals("audio/mpeg", live.mimeType);
    assertEquals("128", live.bitrate);
    assertEquals(2, live.listeners);
    assertEquals(5, live.peakListeners);
    assertEquals("Pop", live.genre);
    assertEquals("Some Artist - Some Song", live.song);
    Stream talk = streams.get(1);
    // The second mount resolves to /talk on the same host.
    assertEquals(stream.resolve("/talk"), talk.uri);
    assertEquals("Night Talk", talk.title);
    // Rows missing from the second mount leave these fields as empty strings, not null.
    assertEquals("", talk.bitrate);
    assertEquals("", talk.description);
    assertEquals("", talk.song);
  }

  @Test
  public void aPageWithoutMountsGivesNoStreams() throws Exception {
    // An h1 but no roundbox gives an empty list, not an error.
    page = "<html><body><h1>Icecast2 Status</h1></body></html>".getBytes("UTF-8");
    assertTrue(new DefaultStreamScraper().scrape(stream).isEmpty());
  }

  @Test
  public void fetchAndParseErrorsComeOutAsScrapeException() throws Exception {
    // A null page makes the handler answer 404.
    page = null;
    try {
      new DefaultStreamScraper().scrape(stream);
      fail("a 404 was scraped");
    } catch (ScrapeException expected) {
    }
    // A current listener count of "many" fails to parse, so the ParseException becomes the cause
    // of the ScrapeException.
    page = ("<div class=\"roundbox\"><h3 class=\"mount\">Mount Point /live</h3><table>"
        + "<tr><td>Listeners (current):</td><td>many</td></tr></table></div>").getBytes("UTF-8");
    try {
      new DefaultStreamScraper().scrape(stream);
      fail("a count that is not a number was scraped");
    } catch (ScrapeException expected) {
      assertTrue(expected.getCause() instanceof ParseException);
    }
  }
}
