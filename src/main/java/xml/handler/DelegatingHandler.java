/*
 * Routes each start tag by wrapping the SAX attributes in an AttributesWrapper and building an
 * ElementInfo. It then asks matches() whether to call createHandler() and, if not, makes a
 * DepthCountingHandler for the element. Subclasses must supply createHandler() and may override
 * matches() and finishDocument().
 */
package xml.handler;

import element.ElementInfo;
import sax.Attributes;
import support.AttributesWrapper;

/**
 * A DelegatingHandler constructs an ElementInfo object from each
 * startElement() event and uses matches() and createHandler() to pick
 * a handler for that element.
 */
public abstract class DelegatingHandler extends BaseContentHandler {
  /**
   * Hook called from endDocument(); does nothing by default.
   * Overriding this method is optional.
   */
  public void finishDocument() {
    //do nothing
  }

  @Override
  public final void endDocument() {
    // finishDocument() runs first, so any subclass work at document end happens before the rest of
    // endDocument().
    finishDocument();
    throw null;
  }

  /**
   * Creates a handler for a particular element.  Should return an
   * appropriate new object to handle the particular element
   * described by the ElementInfo object.
   *
   * @param elementInfo  information describing the upcoming element that needs a handler
   */
  public abstract BaseContentHandler createHandler(ElementInfo elementInfo);

  @Override
  public final void endElement(String namespaceURI, String localName, String qName) {
      throw null;
  }

  /**
   * Decides whether a handler should be created for an element.
   *
   * @param elementInfo  information about the upcoming element
   */
  public boolean matches(ElementInfo elementInfo) {
    throw null;
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
    ElementInfo elementInfo = new ElementInfo(namespaceURI, localName, qName, new AttributesWrapper(attributes));
    if (matches(elementInfo)) {
      createHandler(elementInfo);
      throw null;
    }
    // An element that does not match gets a DepthCountingHandler, whose depth starts at 1 and so
    // covers the element just opened.
    new DepthCountingHandler();
    throw null;
  }
}
