package com.braberix.api.application;

import com.braberix.api.domain.ExtendedFrame;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Makes a new EftEventReceiver on each get call, passing it the queue that readingQueueProvider
 * returns at that moment; newInstance does the same with a queue the caller passes.
 */
public final class EftEventReceiver_Factory implements Factory<EftEventReceiver> {
  private final Provider<Queue<ExtendedFrame>> readingQueueProvider;

  private EftEventReceiver_Factory(Provider<Queue<ExtendedFrame>> readingQueueProvider) {
    this.readingQueueProvider = readingQueueProvider;
  }

  @Override
  public EftEventReceiver get() {
    // The queue is fetched on every call, so each receiver gets whatever
    // readingQueueProvider.get() returns at that time.
    return newInstance(readingQueueProvider.get());
  }

  public static EftEventReceiver_Factory create(
      Provider<Queue<ExtendedFrame>> readingQueueProvider) {
    return new EftEventReceiver_Factory(readingQueueProvider);
  }

  public static EftEventReceiver newInstance(Queue<ExtendedFrame> readingQueue) {
    return new EftEventReceiver(readingQueue);
  }
}
