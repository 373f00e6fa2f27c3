package com.braberix.api.application;

import com.braberix.api.domain.StateMachine;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import java.nio.charset.Charset;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Stores six Provider fields matching the constructor of DatecesCommandFactory and creates a new command
 * factory from them on every get call. The private constructor leaves create as the only way to
 * obtain this factory. newInstance builds a DatecesCommandFactory straight from ready objects,
 * including the Charset used as its encoding. Whether two command factories share a state machine,
 * frame enqueuer or dispatcher depends on what the corresponding field's get returns.
 */
public final class DatecesCommandFactory_Factory implements Factory<DatecesCommandFactory> {
  private final Provider<Device> deviceProvider;

  private final Provider<StateMachine> stateMachineProvider;

  private final Provider<FrameEnqueuer> frameEnqueuerProvider;

  private final Provider<TransactionResultDispatcher> transactionResultDispatcherProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<Charset> encodingProvider;

  /**
   * Stores each argument as given; none is checked for null until get calls into it.
   */
  private DatecesCommandFactory_Factory(
      Provider<Device> deviceProvider,
      Provider<StateMachine> stateMachineProvider,
      Provider<FrameEnqueuer> frameEnqueuerProvider,
      Provider<TransactionResultDispatcher> transactionResultDispatcherProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<Charset> encodingProvider) {
    this.deviceProvider = deviceProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.frameEnqueuerProvider = frameEnqueuerProvider;
    this.transactionResultDispatcherProvider = transactionResultDispatcherProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.encodingProvider = encodingProvider;
  }

  @Override
  public DatecesCommandFactory get() {
    // Calls get on all six fields in parameter order, from device to encoding, and passes the
    // results positionally to newInstance.
    return newInstance(deviceProvider.get(), stateMachineProvider.get(), frameEnqueuerProvider.get(), transactionResultDispatcherProvider.get(), eventHandlerProvider.get(), encodingProvider.get());
  }

  public static DatecesCommandFactory_Factory create(
      Provider<Device> deviceProvider,
      Provider<StateMachine> stateMachineProvider,
      Provider<FrameEnqueuer> frameEnqueuerProvider,
      Provider<TransactionResultDispatcher> transactionResultDispatcherProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<Charset> encodingProvider) {
    return new DatecesCommandFactory_Factory(deviceProvider, stateMachineProvider, frameEnqueuerProvider, transactionResultDispatcherProvider, eventHandlerProvider, encodingProvider);
  }

  /**
   * Builds the command factory from the caller's objects; the encoding argument is passed through
   * as the Charset that the constructor receives.
   */
  public static DatecesCommandFactory newInstance(Device device, StateMachine stateMachine,
      FrameEnqueuer frameEnqueuer, TransactionResultDispatcher transactionResultDispatcher,
      EventHandler eventHandler, Charset encoding) {
    return new DatecesCommandFactory(device, stateMachine, frameEnqueuer, transactionResultDispatcher, eventHandler, encoding);
  }
}
