/*
 * Static lookups over Jericho HTML elements by tag name, comparing names case-insensitively.
 * findChild and findChildren look only at direct children, while findElement searches every
 * element of a segment and matches one attribute exactly.
 */
package stream.parse;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Segment;

public final class HtmlUtils {

  public static Element findChild(Element element, String name) {
    List list = element.getChildElements();
    if (list != null) {
      Iterator itor = list.iterator();
      while (itor.hasNext()) {
        Element e = (Element) itor.next();
        if (e.getName().equalsIgnoreCase(name)) {
          return e;
        }
      }
    }
    // null means no direct child had that name.
    return null;
  }
  
  public static Element findElement(Segment segment, String name, String attribName, String attribVal) {
    List list = segment.getAllElements(name);
    if (list != null) {
      Iterator itor = list.iterator();
      while (itor.hasNext()) {
        final Element element = (Element) itor.next();
        final String attribute = element.getAttributeValue(attribName);
        // Elements without the attribute are skipped, and the value comparison is case-sensitive,
        // unlike the tag-name checks.
        if (attribute != null && attribute.equals(attribVal))
          return element;
      }
    }
    return null;
  }
  
  public static List findChildren(Element element, String name) {
    List retVal = new LinkedList();
    List children = element.getChildElements();
    if (children != null) {
      Iterator itor = children.iterator();
      while (itor.hasNext()) {
        Element child = (Element)itor.next();
        if (child.getName().equalsIgnoreCase(name))
          retVal.add(child);
      }
    }
    // Matches are returned in child order, and the result is an empty list rather than null when
    // none match.
    return retVal;
  }
}
