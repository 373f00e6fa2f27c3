/*
 * Builds FrameEnqueuerImpl objects from a queue of ExtendedFrame and a TransactionStatusHandler.
 * The two g fields are captured by create and kept for the factory's lifetime. Each get() takes
 * the queue and then the status handler and passes them to newInstance, which constructs a new
 * enqueuer every time.
 */
package com.braberix.api.domain;

import java.util.Queue;

import ng.c;
import ng.g;

public final class FrameEnqueuerImpl_Factory implements c<FrameEnqueuerImpl> {
  /**
   * Supplies the Queue that the enqueuer receives as its writingQueue; the enqueuer gets whatever
   * Queue instance this returns when get() runs.
   */
  private final g<Queue<ExtendedFrame>> writingQueueProvider;

  private final g<TransactionStatusHandler> transactionStatusHandlerProvider;

  private FrameEnqueuerImpl_Factory(g<Queue<ExtendedFrame>> writingQueueProvider,
      g<TransactionStatusHandler> transactionStatusHandlerProvider) {
    this.writingQueueProvider = writingQueueProvider;
    this.transactionStatusHandlerProvider = transactionStatusHandlerProvider;
  }

  public static FrameEnqueuerImpl_Factory create(g<Queue<ExtendedFrame>> writingQueueProvider,
      g<TransactionStatusHandler> transactionStatusHandlerProvider) {
    return new FrameEnqueuerImpl_Factory(writingQueueProvider, transactionStatusHandlerProvider);
  }

  public static FrameEnqueuerImpl newInstance(Queue<ExtendedFrame> writingQueue,
      TransactionStatusHandler transactionStatusHandler) {
    return new FrameEnqueuerImpl(writingQueue, transactionStatusHandler);
  }

  @Override
  public FrameEnqueuerImpl get() {
    // No null checks are made here: if create was given a null g, this call throws
    // NullPointerException.
    return newInstance(writingQueueProvider.get(), transactionStatusHandlerProvider.get());
  }
}
