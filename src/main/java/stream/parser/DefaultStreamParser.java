/*
 * Turns a fetched status page into Stream objects: parse builds a Jericho Source from the bytes,
 * then for each box with a mount heading it resolves the mount path against the request URI and
 * fills fields from two-cell table rows through set, with text giving each element's trimmed text.
 * String fields that no row sets stay empty.
 */
package stream.parser;

import stream.api.ParseException;
import stream.api.Stream;
import stream.api.StreamParser;
import stream.parse.HtmlUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

/**
 * Parses the status page of an Icecast server (/status.xsl): one stream for each mount listed.
 * Each mount is a "roundbox" holding its name in h3.mount and a table of label and value rows.
 */
public final class DefaultStreamParser implements StreamParser {

  @Override
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public final List parse(URI uri, byte[] response) throws ParseException {
    final Source source;
    try {
      // An IOException while reading the bytes is rethrown as a ParseException, the only checked
      // error parse lets out.
      source = new Source(new ByteArrayInputStream(response));
    } catch (IOException e) {
      throw new ParseException(e);
    }
    final List streams = new LinkedList();
    final Iterator boxes = source.getAllElementsByClass("roundbox").iterator();
    while (boxes.hasNext()) {
      final Element box = (Element) boxes.next();
      final Element mount = HtmlUtils.findElement(box, "h3", "class", "mount");
      // A box without an h3.mount heading yields no stream.
      if (mount == null)
        continue;
      final String name = text(mount);
      final Stream stream = new Stream();
      stream.uri = uri.resolve(name.substring(name.indexOf('/')));
      // Strings start empty, so a mount that lacks a row reports "" rather than null.
      stream.title = stream.description = stream.mimeType = "";
      stream.bitrate = stream.genre = stream.song = "";
      final Iterator rows = box.getAllElements("tr").iterator();
      while (rows.hasNext()) {
        final List cells = HtmlUtils.findChildren((Element) rows.next(), "td");
        // Only rows with exactly two td cells are read; header rows and wider rows are ignored.
        if (cells.size() == 2)
          set(stream, text((Element) cells.get(0)), text((Element) cells.get(1)));
      }
      streams.add(stream);
    }
    return streams;
  }

  private static void set(Stream stream, String label, String value) throws ParseException {
    try {
      // Labels match exactly, colon included. Unknown labels are ignored, and a repeated label
      // overwrites the earlier value.
      switch (label) {
        case "Stream Name:": stream.title = value; break;
        case "Stream Description:": stream.description = value; break;
        case "Content Type:": stream.mimeType = value; break;
        case "Bitrate:": stream.bitrate = value; break;
        case "Listeners (current):": stream.listeners = Integer.parseInt(value); break;
        case "Listeners (peak):": stream.peakListeners = Integer.parseInt(value); break;
        case "Genre:": stream.genre = value; break;
        case "Currently playing:": stream.song = value; break;
        default: break;
      }
    } catch (NumberFormatException e) {
      // A count such as "many" ends the whole parse, not just this field.
      throw new ParseException(e);
    }
  }

  private static String text(Element element) {
    // The TextExtractor drops tags before the trim, so the labels compare without markup or
    // surrounding whitespace.
    return element.getTextExtractor().toString().trim();
  }
}
