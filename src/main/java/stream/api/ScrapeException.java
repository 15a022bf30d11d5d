/*
 * Signals a StreamScraper failure, either bare or wrapping a cause.
 */
package stream.api;

public final class ScrapeException extends StreamException {

  public ScrapeException() {
    super();
  }

  public ScrapeException(Throwable cause) {
    super(cause);
  }
}
