package com.braberix.api.application;

import com.braberix.api.domain.DataSender;
import com.braberix.api.domain.ExtendedFrame;
import com.braberix.api.domain.TimeoutHandler;
import com.braberix.api.domain.TransactionStatusHandler;
import com.braberix.api.shared.EventHandler;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Stores eight Provider fields matching the constructor of QueuesReader and builds a new reader from them
 * on every get call. Two of the fields share the type Queue of ExtendedFrame: framesToBeSent and
 * frameToBeProcessed. Because their types match, the compiler cannot catch a swap, and only the
 * argument order keeps them apart. The private constructor leaves create as the only way to obtain
 * this factory, and newInstance builds a reader straight from ready objects.
 */
public final class QueuesReader_Factory implements Factory<QueuesReader> {
  private final Provider<DataSender> dataSenderProvider;

  private final Provider<TransactionStatusHandler> transactionStatusHandlerProvider;

  /**
   * Supplies the queue passed as the reader's third argument, framesToBeSent.
   */
  private final Provider<Queue<ExtendedFrame>> framesToBeSentProvider;

  /**
   * Supplies the queue passed as the reader's fourth argument, frameToBeProcessed; it must not be
   * swapped with framesToBeSentProvider.
   */
  private final Provider<Queue<ExtendedFrame>> frameToBeProcessedProvider;

  private final Provider<DatecesCommandFactory> datecesCommandFactoryProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<TimeoutHandler> timeoutHandlerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private QueuesReader_Factory(
      Provider<DataSender> dataSenderProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider,
      Provider<Queue<ExtendedFrame>> framesToBeSentProvider,
      Provider<Queue<ExtendedFrame>> frameToBeProcessedProvider,
      Provider<DatecesCommandFactory> datecesCommandFactoryProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<TimeoutHandler> timeoutHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.dataSenderProvider = dataSenderProvider;
    this.transactionStatusHandlerProvider = transactionStatusHandlerProvider;
    this.framesToBeSentProvider = framesToBeSentProvider;
    this.frameToBeProcessedProvider = frameToBeProcessedProvider;
    this.datecesCommandFactoryProvider = datecesCommandFactoryProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.timeoutHandlerProvider = timeoutHandlerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public QueuesReader get() {
    // Calls get on each field in parameter order; framesToBeSentProvider is read before
    // frameToBeProcessedProvider, which matches the third and fourth constructor parameters.
    return newInstance(dataSenderProvider.get(), transactionStatusHandlerProvider.get(), framesToBeSentProvider.get(), frameToBeProcessedProvider.get(), datecesCommandFactoryProvider.get(), eventHandlerProvider.get(), timeoutHandlerProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Callers must pass the two queue arguments in this order; swapping them still compiles but
   * wires each queue to the other's role.
   */
  public static QueuesReader_Factory create(
      Provider<DataSender> dataSenderProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider,
      Provider<Queue<ExtendedFrame>> framesToBeSentProvider,
      Provider<Queue<ExtendedFrame>> frameToBeProcessedProvider,
      Provider<DatecesCommandFactory> datecesCommandFactoryProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<TimeoutHandler> timeoutHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new QueuesReader_Factory(dataSenderProvider, transactionStatusHandlerProvider, framesToBeSentProvider, frameToBeProcessedProvider, datecesCommandFactoryProvider, eventHandlerProvider, timeoutHandlerProvider, coroutineScopeProvider);
  }

  /**
   * Passes all eight objects positionally to the QueuesReader constructor, so the two queues keep
   * the order they are given here.
   */
  public static QueuesReader newInstance(DataSender dataSender,
      TransactionStatusHandler transactionStatusHandler,
      Queue<ExtendedFrame> framesToBeSent, Queue<ExtendedFrame> frameToBeProcessed,
      DatecesCommandFactory datecesCommandFactory, EventHandler eventHandler,
      TimeoutHandler timeoutHandler, CoroutineScope coroutineScope) {
    return new QueuesReader(dataSender, transactionStatusHandler, framesToBeSent, frameToBeProcessed, datecesCommandFactory, eventHandler, timeoutHandler, coroutineScope);
  }
}
