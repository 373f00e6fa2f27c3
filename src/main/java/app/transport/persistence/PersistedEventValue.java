/*
 * Immutable PersistedEvent whose constructor throws NullPointerException with a message for a null
 * context or event. Because of that check, equals, hashCode and toString dereference both fields
 * without further checks.
 */
package app.transport.persistence;

import java.util.Objects;

import app.transport.runtime.TransportContext;
import app.transport.runtime.TransportEvent;

public final class PersistedEventValue extends PersistedEvent {
  public final long eventId;
  public final TransportContext transportContext;
  public final TransportEvent event;

  public PersistedEventValue(
      long eventId,
      TransportContext transportContext,
      TransportEvent event) {
    this.eventId = eventId;
    Objects.requireNonNull(transportContext, "Null transportContext");
    this.transportContext = transportContext;
    Objects.requireNonNull(event, "Null event");
    this.event = event;
  }

  @Override
  public long getId() {
    return eventId;
  }

  @Override
  public TransportContext getTransportContext() {
    return transportContext;
  }

  @Override
  public TransportEvent getEvent() {
    return event;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any PersistedEvent through its getters, so another subclass with the same
    // id, context and event counts as equal.
    if (o instanceof PersistedEvent) {
      PersistedEvent that = (PersistedEvent) o;
      return (this.eventId == that.getId())
          && (this.transportContext.equals(that.getTransportContext()))
          && (this.event.equals(that.getEvent()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is mixed in by multiplying the running value by 1000003 and then XOR-ing the
    // field's hash, so field order affects the result.
    h$ *= 1000003;
    // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves; for id 5 the high half
    // is 0, so the term is 5.
    h$ ^= (int) ((eventId >>> 32) ^ eventId);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "PersistedEvent{"
         + "id=" + eventId + ", "
         + "transportContext=" + transportContext + ", "
         + "event=" + event
        + "}";
  }
}
