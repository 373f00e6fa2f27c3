package com.braberix.api.application;

import com.braberix.api.EftProtocolProcessor;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.domain.DataSender;
import com.braberix.api.domain.TransactionStatusHandler;
import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

import xl.o0_2;

/**
 * Stores six g fields matching the constructor of ReadDataFromDatecsService and creates a new
 * service from them on every get call. The service is built from an event handler, a data sender,
 * an EftProtocolProcessor, the transaction and connection status handlers, and an o0_2 value. The
 * private constructor leaves create as the only way to obtain the factory. newInstance builds a
 * service directly when the caller already holds these objects.
 */
public final class ReadDataFromDatecsService_Factory implements c<ReadDataFromDatecsService> {
  private final g<EventHandler> eventHandlerProvider;

  private final g<DataSender> dataSenderProvider;

  private final g<EftProtocolProcessor> processorProvider;

  private final g<TransactionStatusHandler> transactionStatusHandlerProvider;

  private final g<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private final g<o0_2> coroutineScopeProvider;

  /**
   * Stores each argument unchanged; a null one fails only when get calls into it.
   */
  private ReadDataFromDatecsService_Factory(g<EventHandler> eventHandlerProvider,
      g<DataSender> dataSenderProvider, g<EftProtocolProcessor> processorProvider,
      g<TransactionStatusHandler> transactionStatusHandlerProvider,
      g<ConnectionStatusHandler> connectionStatusHandlerProvider,
      g<o0_2> coroutineScopeProvider) {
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
      g<EventHandler> eventHandlerProvider,
      g<DataSender> dataSenderProvider,
      g<EftProtocolProcessor> processorProvider,
      g<TransactionStatusHandler> transactionStatusHandlerProvider,
      g<ConnectionStatusHandler> connectionStatusHandlerProvider,
      g<o0_2> coroutineScopeProvider) {
    return new ReadDataFromDatecsService_Factory(eventHandlerProvider, dataSenderProvider, processorProvider, transactionStatusHandlerProvider, connectionStatusHandlerProvider, coroutineScopeProvider);
  }

  /**
   * Uses none of the stored fields and passes its six arguments positionally to the
   * ReadDataFromDatecsService constructor.
   */
  public static ReadDataFromDatecsService newInstance(EventHandler eventHandler,
      DataSender dataSender, EftProtocolProcessor processor,
      TransactionStatusHandler transactionStatusHandler,
      ConnectionStatusHandler connectionStatusHandler, o0_2 coroutineScope) {
    return new ReadDataFromDatecsService(eventHandler, dataSender, processor, transactionStatusHandler, connectionStatusHandler, coroutineScope);
  }
}
