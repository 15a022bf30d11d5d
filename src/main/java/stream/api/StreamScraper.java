/*
 * Returns a raw list for a server URI, reporting failures as ScrapeException.
 */
package stream.api;

import java.net.URI;
import java.util.List;

public interface StreamScraper {

  @SuppressWarnings("rawtypes")
  public abstract List scrape(URI uri) throws ScrapeException;

}
