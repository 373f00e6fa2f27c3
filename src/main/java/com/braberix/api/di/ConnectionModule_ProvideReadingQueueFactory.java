/*
 * Supplies the Queue<ExtendedFrame> from ConnectionModule.provideReadingQueue, which can then feed
 * the reading-queue input of other factories.
 */
package com.braberix.api.di;

import com.braberix.api.domain.ExtendedFrame;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideReadingQueueFactory implements Factory<Queue<ExtendedFrame>> {
  private final ConnectionModule module;

  private ConnectionModule_ProvideReadingQueueFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public Queue<ExtendedFrame> get() {
    // A call here does not cache the queue, so whether consumers share one queue depends only on
    // the module.
    return provideReadingQueue(module);
  }

  public static ConnectionModule_ProvideReadingQueueFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideReadingQueueFactory(module);
  }

  public static Queue<ExtendedFrame> provideReadingQueue(ConnectionModule instance) {
    // The module's queue passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideReadingQueue());
  }
}
