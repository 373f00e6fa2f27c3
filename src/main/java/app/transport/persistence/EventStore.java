/*
 * Worker-thread contract for storing transport events per TransportContext. persist adds an event
 * and may return null, loadBatch reads events back, and deleteEvents and markDispatched act on
 * persisted events. It also keeps a next call time per context in epoch seconds and must be
 * closed.
 */
package app.transport.persistence;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;

import app.transport.runtime.TransportContext;
import app.transport.runtime.TransportEvent;

@WorkerThread
public interface EventStore extends Closeable {

  Iterable<TransportContext> getTransportContexts();

  int countEvents();

  boolean hasPendingEvents(TransportContext transportContext);

  @Nullable
  PersistedEvent persist(TransportContext transportContext, TransportEvent event);

  Iterable<PersistedEvent> loadBatch(TransportContext transportContext);

  void deleteEvents(Iterable<PersistedEvent> persistedEventsEvents);

  void markDispatched(Iterable<PersistedEvent> persistedEventsEvents);

  void setNextCallTime(TransportContext transportContext, long nextCallTimeEpochSecs);

  long getNextCallTime(TransportContext transportContext);
}
