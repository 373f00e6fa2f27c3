/*
 * Supplies the Queue<ExtendedFrame> from ConnectionModule.provideWritingQueue, which can then feed
 * the writing-queue input of other factories.
 */
package com.braberix.api.di;

import com.braberix.api.domain.ExtendedFrame;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideWritingQueueFactory implements Factory<Queue<ExtendedFrame>> {
  private final ConnectionModule module;

  private ConnectionModule_ProvideWritingQueueFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public Queue<ExtendedFrame> get() {
    // Nothing is stored here, so the module alone decides whether every caller gets the same
    // queue.
    return provideWritingQueue(module);
  }

  public static ConnectionModule_ProvideWritingQueueFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideWritingQueueFactory(module);
  }

  public static Queue<ExtendedFrame> provideWritingQueue(ConnectionModule instance) {
    // This has the same type as the reading queue, so wiring it into the wrong slot would not
    // cause a compile error.
    return Preconditions.checkNotNullFromProvides(instance.provideWritingQueue());
  }
}
