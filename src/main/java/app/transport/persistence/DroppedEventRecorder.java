/*
 * Contract for recording a dropped event by id, reason and destination, and for reading counters
 * as ClientMetrics.
 */
package app.transport.persistence;

import app.transport.metrics.ClientMetrics;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface DroppedEventRecorder {

  void recordDropped(long eventId, LogEventDropped.Reason reason, String destination);

  ClientMetrics getCounters();
}
