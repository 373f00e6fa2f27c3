/*
 * Builds DatecsOperationEnqueuer objects from five dependency sources held in final fields:
 * connection status handler, device, state machine, frame enqueuer and settings. create only
 * stores the sources, and nothing is fetched from them until get() runs. get() then pulls one
 * value from each source and passes them to newInstance in constructor order. So every get() call
 * yields a newly constructed enqueuer.
 */
package com.braberix.api.application.operationenqueuer;

import com.braberix.api.Settings;
import com.braberix.api.application.FrameEnqueuer;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.domain.StateMachine;
import com.braberix.api.shared.Device;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatecsOperationEnqueuer_Factory implements Factory<DatecsOperationEnqueuer> {

  private final Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<StateMachine> stateMachineProvider;

  private final Provider<FrameEnqueuer> frameEnqueuerProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Private, so instances come only through create.
   */
  private DatecsOperationEnqueuer_Factory(Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<Device> deviceProvider, Provider<StateMachine> stateMachineProvider,
      Provider<FrameEnqueuer> frameEnqueuerProvider, Provider<Settings> settingsProvider) {
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
    this.deviceProvider = deviceProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.frameEnqueuerProvider = frameEnqueuerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static DatecsOperationEnqueuer_Factory create(
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider,
      Provider<Device> deviceProvider, Provider<StateMachine> stateMachineProvider,
      Provider<FrameEnqueuer> frameEnqueuerProvider, Provider<Settings> settingsProvider) {
    return new DatecsOperationEnqueuer_Factory(connectionStatusHandlerProvider, deviceProvider, stateMachineProvider, frameEnqueuerProvider, settingsProvider);
  }

  /**
   * Static, so callers that already hold all five values can build an enqueuer directly without
   * any sources.
   */
  public static DatecsOperationEnqueuer newInstance(ConnectionStatusHandler connectionStatusHandler,
      Device device, StateMachine stateMachine, FrameEnqueuer frameEnqueuer, Settings settings) {
    return new DatecsOperationEnqueuer(connectionStatusHandler, device, stateMachine, frameEnqueuer, settings);
  }

  @Override
  public DatecsOperationEnqueuer get() {
    // The five parameter types are all distinct, so a reordered argument fails to compile rather
    // than silently passing the wrong value.
    return newInstance(connectionStatusHandlerProvider.get(), deviceProvider.get(), stateMachineProvider.get(), frameEnqueuerProvider.get(), settingsProvider.get());
  }

}
