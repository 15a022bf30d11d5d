/*
 * Mutable, serializable record of one stream's details, filled through its public fields. Text
 * fields stay null until set and listener counts stay -1, so -1 tells an unknown count apart from
 * a real zero.
 */
package stream.api;

import java.io.Serializable;
import java.net.URI;

public final class Stream implements Serializable
{
	public String title		= null;
	public String description = null;
	public URI uri			= null;
	public int listeners		= -1;
	public int maxListeners		= -1;
	public int peakListeners	= -1;
	public String bitrate	= null;
	public String song		= null;
	public String mimeType	= null;
	public String genre		= null;

	@Override
	public final String toString()
	{
		// Every field is printed under a short key: lc, mlc and plc are the current, max and peak
		// listeners, and br is the bitrate. Unset text fields print as "null".
		final String comma		= ", ";
		final StringBuilder sb	= new StringBuilder();

		sb.append("Stream(").append("title=").append(this.title).append(comma);
		sb.append("desc=").append(this.description).append(comma);
		sb.append("uri=").append(this.uri).append(comma);
		sb.append("lc=").append(this.listeners).append(comma);
		sb.append("mlc=").append(this.maxListeners).append(comma);
		sb.append("plc=").append(this.peakListeners).append(comma);
		sb.append("br=").append(this.bitrate).append(comma);
		sb.append("song=").append(this.song).append(comma);
		sb.append("mime=").append(this.mimeType).append(comma);
		sb.append("genre=").append(this.genre).append(")");

		return sb.toString();
	}
}
