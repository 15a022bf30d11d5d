/*
 * Scrapes a server by fetching its status page with HttpFetcher and handing the bytes to
 * DefaultStreamParser; both are fixed at construction.
 */
package stream.scrape;

import stream.api.Fetcher;
import stream.api.ScrapeException;
import stream.api.StreamParser;
import stream.api.StreamScraper;
import stream.http.HttpFetcher;
import stream.parser.DefaultStreamParser;

import java.net.URI;
import java.util.List;

public final class DefaultStreamScraper implements StreamScraper {

  private Fetcher fetcher = null;
  private StreamParser parser = null;

  public DefaultStreamScraper() {
      this.fetcher = new HttpFetcher();
      this.parser = new DefaultStreamParser();
  }

  /**
   * Fetches the server's status page and parses the streams listed on it.
   */
  @Override
  @SuppressWarnings("rawtypes")
  public final List scrape(URI uri) throws ScrapeException {
    try {
      // The absolute path replaces the input's path, query and fragment, so a URI with path /live
      // on some host and port resolves to that same scheme, host and port with path /status.xsl.
      final URI statusUri = uri.resolve("/status.xsl");
      final byte[] response = fetcher.fetch(statusUri);
      // The parser receives the original URI, not the status URI.
      return parser.parse(uri, response);
    } catch (Exception e) {
      throw new ScrapeException(e);
    }
  }
}
