/*
 * Turns a fetched response for a URI into a raw list, or throws ParseException.
 */
package stream.api;

import java.net.URI;
import java.util.List;

public interface StreamParser {

  @SuppressWarnings("rawtypes")
  public abstract List parse(URI uri, byte[] response) throws ParseException;

}
