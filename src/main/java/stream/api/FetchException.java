/*
 * Signals a failed Fetcher download and can carry either a message or a cause.
 */
package stream.api;

public final class FetchException extends StreamException {

  public FetchException() {
    super();
  }

  public FetchException(String message) {
    super(message);
  }

  public FetchException(Throwable cause) {
    super(cause);
  }
}
