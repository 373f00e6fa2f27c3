/*
 * Produces an EftEvent by giving ConnectionModule a Queue<ExtendedFrame> that comes from
 * readingQueueProvider. The same module object is used for every call.
 */
package com.braberix.api.di;

import com.braberix.api.domain.EftEvent;
import com.braberix.api.domain.ExtendedFrame;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConnectionModule_ProvideEftEventFactory implements Factory<EftEvent> {
  private final ConnectionModule module;

  /**
   * The queue comes from a provider instead of the module field. If that provider hands out one
   * shared queue, every EftEvent made here reads from the same queue.
   */
  private final Provider<Queue<ExtendedFrame>> readingQueueProvider;

  private ConnectionModule_ProvideEftEventFactory(ConnectionModule module,
      Provider<Queue<ExtendedFrame>> readingQueueProvider) {
    this.module = module;
    this.readingQueueProvider = readingQueueProvider;
  }

  @Override
  public EftEvent get() {
    // The queue is resolved first and then passed to the module, so each EftEvent is built around
    // whatever queue the provider returns at that moment.
    return provideEftEvent(module, readingQueueProvider.get());
  }

  public static ConnectionModule_ProvideEftEventFactory create(ConnectionModule module,
      Provider<Queue<ExtendedFrame>> readingQueueProvider) {
    return new ConnectionModule_ProvideEftEventFactory(module, readingQueueProvider);
  }

  public static EftEvent provideEftEvent(ConnectionModule instance,
      Queue<ExtendedFrame> readingQueue) {
    // The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideEftEvent(readingQueue));
  }
}
