/*
 * Builds FrameEnqueuerImpl objects from a queue of ExtendedFrame and a TransactionStatusHandler.
 * The two Provider fields are captured by create and kept for the factory's lifetime. Each get() takes
 * the queue and then the status handler and passes them to newInstance, which constructs a new
 * enqueuer every time.
 */
package com.braberix.api.domain;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FrameEnqueuerImpl_Factory implements Factory<FrameEnqueuerImpl> {
  /**
   * Supplies the Queue that the enqueuer receives as its writingQueue; the enqueuer gets whatever
   * Queue instance this returns when get() runs.
   */
  private final Provider<Queue<ExtendedFrame>> writingQueueProvider;

  private final Provider<TransactionStatusHandler> transactionStatusHandlerProvider;

  private FrameEnqueuerImpl_Factory(Provider<Queue<ExtendedFrame>> writingQueueProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider) {
    this.writingQueueProvider = writingQueueProvider;
    this.transactionStatusHandlerProvider = transactionStatusHandlerProvider;
  }

  public static FrameEnqueuerImpl_Factory create(Provider<Queue<ExtendedFrame>> writingQueueProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider) {
    return new FrameEnqueuerImpl_Factory(writingQueueProvider, transactionStatusHandlerProvider);
  }

  public static FrameEnqueuerImpl newInstance(Queue<ExtendedFrame> writingQueue,
      TransactionStatusHandler transactionStatusHandler) {
    return new FrameEnqueuerImpl(writingQueue, transactionStatusHandler);
  }

  @Override
  public FrameEnqueuerImpl get() {
    // No null checks are made here: if create was given a null Provider, this call throws
    // NullPointerException.
    return newInstance(writingQueueProvider.get(), transactionStatusHandlerProvider.get());
  }
}
