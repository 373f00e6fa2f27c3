package com.braberix.api.application;

import com.braberix.api.EftProtocolProcessor;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.domain.DataSender;
import com.braberix.api.domain.TransactionStatusHandler;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Stores six Provider fields matching the constructor of ReadDataFromDatecsService and creates a new
 * service from them on every get call. The service is built from an event handler, a data sender,
 * an EftProtocolProcessor, the transaction and connection status handlers, and an CoroutineScope value. The
 * private constructor leaves create as the only way to obtain the factory. newInstance builds a
 * service directly when the caller already holds these objects.
 */
public final class ReadDataFromDatecsService_Factory implements Factory<ReadDataFromDatecsService> {
  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<DataSender> dataSenderProvider;

  private final Provider<EftProtocolProcessor> processorProvider;

  private final Provider<TransactionStatusHandler> transactionStatusHandlerProvider;

  private final Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Stores each argument unchanged; a null one fails only when get calls into it.
   */
  private ReadDataFromDatecsService_Factory(Provider<EventHandler> eventHandlerProvider,
      Provider<DataSender> dataSenderProvider, Provider<EftProtocolProcessor> processorProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider,
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.eventHandlerProvider = eventHandlerProvider;
    this.dataSenderProvider = dataSenderProvider;
    this.processorProvider = processorProvider;
    this.transactionStatusHandlerProvider = transactionStatusHandlerProvider;
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ReadDataFromDatecsService get() {
    // Calls get on all six fields in parameter order, from eventHandler to coroutineScope, and
    // passes the results straight to newInstance, giving a fresh service per call.
    return newInstance(eventHandlerProvider.get(), dataSenderProvider.get(), processorProvider.get(), transactionStatusHandlerProvider.get(), connectionStatusHandlerProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * The arguments must follow the constructor's order; each one is stored in the field of the same
   * name.
   */
  public static ReadDataFromDatecsService_Factory create(
      Provider<EventHandler> eventHandlerProvider,
      Provider<DataSender> dataSenderProvider,
      Provider<EftProtocolProcessor> processorProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider,
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ReadDataFromDatecsService_Factory(eventHandlerProvider, dataSenderProvider, processorProvider, transactionStatusHandlerProvider, connectionStatusHandlerProvider, coroutineScopeProvider);
  }

  /**
   * Uses none of the stored fields and passes its six arguments positionally to the
   * ReadDataFromDatecsService constructor.
   */
  public static ReadDataFromDatecsService newInstance(EventHandler eventHandler,
      DataSender dataSender, EftProtocolProcessor processor,
      TransactionStatusHandler transactionStatusHandler,
      ConnectionStatusHandler connectionStatusHandler, CoroutineScope coroutineScope) {
    return new ReadDataFromDatecsService(eventHandler, dataSender, processor, transactionStatusHandler, connectionStatusHandler, coroutineScope);
  }
}
