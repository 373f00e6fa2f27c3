/*
 * Abstract stored event made of a numeric id, a TransportContext and a TransportEvent; create
 * always builds a PersistedEventValue.
 */
package app.transport.persistence;

import app.transport.runtime.TransportContext;
import app.transport.runtime.TransportEvent;

public abstract class PersistedEvent {

  public static PersistedEvent create(
      long eventId,
      TransportContext transportContext,
      TransportEvent event) {
    return new PersistedEventValue(eventId, transportContext, event);
  }

  public abstract TransportEvent getEvent();

  public abstract long getId();

  public abstract TransportContext getTransportContext();
}
