/*
 * Common checked base of FetchException, ParseException and ScrapeException, so one catch covers
 * all three.
 */
package stream.api;

public class StreamException extends Exception {

  public StreamException() {
    super();
  }

  public StreamException(String message) {
    super(message);
  }

  public StreamException(Throwable cause) {
    super(cause);
  }
}
