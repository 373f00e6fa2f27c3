/*
 * Builds a FrameEnqueuer through ConnectionModule from two inputs taken from providers: a writing
 * Queue<ExtendedFrame> and a TransactionStatusHandler. The module reference is fixed when create
 * runs, while both providers are queried again on every get(). The static provideFrameEnqueuer
 * performs the same delegation for callers that already hold the queue and the handler.
 */
package com.braberix.api.di;

import com.braberix.api.application.FrameEnqueuer;
import com.braberix.api.domain.ExtendedFrame;
import com.braberix.api.domain.TransactionStatusHandler;

import java.util.Queue;

import ng.c;
import ng.f_2;
import ng.g;

public final class ConnectionModule_ProvideFrameEnqueuerFactory implements c<FrameEnqueuer> {
  private final ConnectionModule module;

  /**
   * This must be the writing queue, not the reading one, because both have the same
   * Queue<ExtendedFrame> type and the compiler cannot tell them apart.
   */
  private final g<Queue<ExtendedFrame>> writingQueueProvider;

  private final g<TransactionStatusHandler> transactionStatusHandlerProvider;

  private ConnectionModule_ProvideFrameEnqueuerFactory(ConnectionModule module,
      g<Queue<ExtendedFrame>> writingQueueProvider,
      g<TransactionStatusHandler> transactionStatusHandlerProvider) {
    this.module = module;
    this.writingQueueProvider = writingQueueProvider;
    this.transactionStatusHandlerProvider = transactionStatusHandlerProvider;
  }

  @Override
  public FrameEnqueuer get() {
    // The queue provider is resolved before the status handler provider, and both are handed to
    // the module in that order.
    return provideFrameEnqueuer(module, writingQueueProvider.get(), transactionStatusHandlerProvider.get());
  }

  public static ConnectionModule_ProvideFrameEnqueuerFactory create(ConnectionModule module,
      g<Queue<ExtendedFrame>> writingQueueProvider,
      g<TransactionStatusHandler> transactionStatusHandlerProvider) {
    return new ConnectionModule_ProvideFrameEnqueuerFactory(module, writingQueueProvider, transactionStatusHandlerProvider);
  }

  public static FrameEnqueuer provideFrameEnqueuer(ConnectionModule instance,
      Queue<ExtendedFrame> writingQueue, TransactionStatusHandler transactionStatusHandler) {
    // The argument order must match the module's provideFrameEnqueuer signature.
    return f_2.d(instance.provideFrameEnqueuer(writingQueue, transactionStatusHandler));
  }
}
