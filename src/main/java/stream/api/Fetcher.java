/*
 * Downloads a URI's raw bytes and reports any failure as FetchException.
 */
package stream.api;

import java.net.URI;

public interface Fetcher {

  public abstract byte[] fetch(URI uri) throws FetchException;

}
