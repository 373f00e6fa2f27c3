package com.braberix.api.application;

import com.braberix.api.application.operationenqueuer.DatecsOperationEnqueuer;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.domain.DataSender;
import com.braberix.api.domain.TransactionStatusHandler;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Stores seven Provider fields, one for each constructor argument of DataFromDatecsReader, and builds a
 * new reader from them on every get call. The constructor is private, so create is the only way to
 * obtain the factory. newInstance builds a reader directly from objects the caller already has and
 * skips the stored fields. A new reader is made on each call, while whether its dependencies are
 * new or shared depends on what each field's get returns.
 */
public final class DataFromDatecsReader_Factory implements Factory<DataFromDatecsReader> {
  private final Provider<Device> deviceProvider;

  private final Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private final Provider<TransactionStatusHandler> transactionStatusHandlerProvider;

  private final Provider<DatecsOperationEnqueuer> operationEnqueuerProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<DataSender> dataSenderProvider;

  private final Provider<ReadDataFromDatecsService> readDataFromDatecsServiceProvider;

  /**
   * The arguments are stored as given, with no null check; a null one only fails later, when get
   * calls into it.
   */
  private DataFromDatecsReader_Factory(
      Provider<Device> deviceProvider,
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider,
      Provider<DatecsOperationEnqueuer> operationEnqueuerProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<DataSender> dataSenderProvider,
      Provider<ReadDataFromDatecsService> readDataFromDatecsServiceProvider) {
    this.deviceProvider = deviceProvider;
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
    this.transactionStatusHandlerProvider = transactionStatusHandlerProvider;
    this.operationEnqueuerProvider = operationEnqueuerProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.dataSenderProvider = dataSenderProvider;
    this.readDataFromDatecsServiceProvider = readDataFromDatecsServiceProvider;
  }

  @Override
  public DataFromDatecsReader get() {
    // Calls each field's get in the reader's parameter order, from device to
    // readDataFromDatecsService, and passes the seven results to newInstance unchanged.
    return newInstance(deviceProvider.get(), connectionStatusHandlerProvider.get(), transactionStatusHandlerProvider.get(), operationEnqueuerProvider.get(), eventHandlerProvider.get(), dataSenderProvider.get(), readDataFromDatecsServiceProvider.get());
  }

  /**
   * The seven arguments must come in the same order as the constructor's parameters; each argument
   * becomes the field of the same name.
   */
  public static DataFromDatecsReader_Factory create(
      Provider<Device> deviceProvider,
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<TransactionStatusHandler> transactionStatusHandlerProvider,
      Provider<DatecsOperationEnqueuer> operationEnqueuerProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<DataSender> dataSenderProvider,
      Provider<ReadDataFromDatecsService> readDataFromDatecsServiceProvider) {
    return new DataFromDatecsReader_Factory(deviceProvider, connectionStatusHandlerProvider, transactionStatusHandlerProvider, operationEnqueuerProvider, eventHandlerProvider, dataSenderProvider, readDataFromDatecsServiceProvider);
  }

  /**
   * Does not use any stored field, so a reader can be built without a factory, for example from
   * objects that are already built or from test doubles.
   */
  public static DataFromDatecsReader newInstance(Device device,
      ConnectionStatusHandler connectionStatusHandler,
      TransactionStatusHandler transactionStatusHandler, DatecsOperationEnqueuer operationEnqueuer,
      EventHandler eventHandler, DataSender dataSender,
      ReadDataFromDatecsService readDataFromDatecsService) {
    return new DataFromDatecsReader(device, connectionStatusHandler, transactionStatusHandler, operationEnqueuer, eventHandler, dataSender, readDataFromDatecsService);
  }
}
