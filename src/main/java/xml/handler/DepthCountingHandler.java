/*
 * Tracks element nesting while ignoring all character data, starting at depth one for the element
 * that is already open.
 */
package xml.handler;

import sax.Attributes;

/**
 * Counts tag depth to identify the tag ending the element being handled.
 *
 * Also eats characters.
 */
public class DepthCountingHandler extends BaseContentHandler {
  /**
   * Start tags add one and end tags subtract one, so the end tag of the enclosing element brings
   * depth to 0. For example, inside <a>, the sequence <b></b></a> moves depth 1, 2, 1, 0.
   */
  public int depth;

  public DepthCountingHandler() {
    depth = 1;
  }

  @Override
  public void characters(char[] characters, int start, int length) {
    //ignore
  }

  @Override
  public final void endDocument() {
    throw null;
  }

  @Override
  public final void endElement(String namespaceURI, String localName, String qName) {
    if (--depth == 0) {
      throw null;
    }
  }

  @Override
  public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
    depth++;
  }
}
