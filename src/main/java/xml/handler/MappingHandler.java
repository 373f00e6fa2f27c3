/*
 * Gives a DelegatingHandler base that never creates a child handler, because createHandler is
 * final and returns null.
 */
package xml.handler;

import element.ElementInfo;

/**
 * A DelegatingHandler whose createHandler() always returns null.
 */
public abstract class MappingHandler extends DelegatingHandler {
  @Override
  final public BaseContentHandler createHandler(ElementInfo elementInfo) {
    return null;
  }
}
