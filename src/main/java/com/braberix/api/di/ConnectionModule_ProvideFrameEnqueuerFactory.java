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

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConnectionModule_ProvideFrameEnqueuerFactory implements Factory<FrameEnqueuer> {
  private final ConnectionModule module;

  /**
   * This must be the writing queue, not the reading one, because both have the same
   * Queue<ExtendedFrame> type and the compiler cannot tell them apart.
   */
  private final Provider<Queue<ExtendedFrame>> writingQueueProvider;

  private final Provider<TransactionStatusHandler> transactionStatusHandlerProvider;

  private ConnectionModule_ProvideFrameEnqueuerFactory(ConnectionModule module,
      Provider<Queue<ExtendedFrame>> writingQueueProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider) {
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
      Provider<Queue<ExtendedFrame>> writingQueueProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider) {
    return new ConnectionModule_ProvideFrameEnqueuerFactory(module, writingQueueProvider, transactionStatusHandlerProvider);
  }

  public static FrameEnqueuer provideFrameEnqueuer(ConnectionModule instance,
      Queue<ExtendedFrame> writingQueue, TransactionStatusHandler transactionStatusHandler) {
    // The argument order must match the module's provideFrameEnqueuer signature.
    return Preconditions.checkNotNullFromProvides(instance.provideFrameEnqueuer(writingQueue, transactionStatusHandler));
  }
}
