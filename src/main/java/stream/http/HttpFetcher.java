/*
 * Performs a blocking HTTP GET and returns the body bytes only when the status is 200. Every
 * client uses one static parameter set, built once when the class loads. Each call makes a fresh
 * client and shuts its connection manager down in finally, whether the call returns or throws.
 */
package stream.http;

import stream.api.FetchException;
import stream.api.Fetcher;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpFetcher implements Fetcher {

  private static final HttpParams params = new BasicHttpParams();
  
  static {
    // Requests go out as HTTP/1.0, and both connecting and waiting for data time out after 10000
    // ms, that is 10 seconds.
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
    HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 (compatible; StreamScraper/1.0; +http://code.google.com/p/streamscraper/)");
    HttpConnectionParams.setConnectionTimeout(params, 10000);
    HttpConnectionParams.setSoTimeout(params, 10000);
  }
  
  @Override
  public final byte[] fetch(URI uri) throws FetchException {
    final DefaultHttpClient client = new DefaultHttpClient(params);
    final HttpGet get = new HttpGet(uri);
    try {
      final HttpResponse response = client.execute(get);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        return EntityUtils.toByteArray(response.getEntity());
      } else {
        // Any other final status becomes a FetchException; it is not an IOException, so the catch
        // below leaves it alone.
        throw new FetchException("Status code != 200");
      }
    } catch (IOException e) {
      throw new FetchException(e);
    } finally {
      client.getConnectionManager().shutdown();
    }
  }
}
