/*
 * Provides a SAX ContentHandler base whose callbacks mostly do nothing, plus a parent link, the
 * current element and a locator for subclasses to use.
 */
package xml.handler;

import element.ElementInfo;
import sax.ContentHandler;
import sax.Locator;

public abstract class BaseContentHandler implements ContentHandler {
  /**
   * This class never assigns parent, currentElement or locator, and setDocumentLocator below
   * ignores its argument, so locator stays null unless a subclass sets it.
   */
  public BaseContentHandler parent;
  public ElementInfo currentElement;
  public Locator locator;

  public Locator getLocator() {
    return locator;
  }

  /**
   * As per SAX2, characters are only a problem if they are non-blank.
   *
   * @param characters  the array containing the characters seen
   * @param start       what position to start at
   * @param length      how many characters were seen
   */
  @Override
  public void characters(char[] characters, int start, int length) {
    // Only space, carriage return, newline and tab are skipped, and every other character goes to
    // the default branch.
    for (int i = start; i < start + length; i++) {
      switch (characters[i]) {
        case ' ':
        case '\r':
        case '\n':
        case '\t':
          break;

        default:
          new String(characters, start, length);
          throw null;
      }
    }
    //whitespace is safe
  }

  @Override
  public void endPrefixMapping(String prefix) {
    //ignore
  }

  @Override
  public void ignorableWhitespace(char[] chars, int start, int length) {
    //ignore
  }

  @Override
  public void processingInstruction(String target, String data) {
    //ignore
  }

  @Override
  public void setDocumentLocator(Locator locator) {
    //ignore
  }

  @Override
  public void skippedEntity(String name) {
    //ignore
  }

  @Override
  public final void startDocument() {
    /* do nothing */
  }

  @Override
  public void startPrefixMapping(String prefix, String context) {
    //ignore
  }
}
