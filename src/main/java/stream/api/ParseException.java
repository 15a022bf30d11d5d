/*
 * Signals a StreamParser failure, either bare or wrapping a cause.
 */
package stream.api;

public final class ParseException extends StreamException {

  public ParseException() {
    super();
  }

  public ParseException(Throwable cause) {
    super(cause);
  }
}
