/*
 * Builds DeleteDeviceConfigInitializer objects that wrap an OperationSender. create() captures the
 * Provider once and get() calls it on demand, so an OperationSender is requested only when an initializer
 * is built, and each call yields a separate initializer.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteDeviceConfigInitializer_Factory implements Factory<DeleteDeviceConfigInitializer> {
  private final Provider<OperationSender> operationSenderProvider;

  private DeleteDeviceConfigInitializer_Factory(Provider<OperationSender> operationSenderProvider) {
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public DeleteDeviceConfigInitializer get() {
    // Nothing checks the Provider earlier, so a null Provider stored by create() first shows up here as a
    // NullPointerException.
    return newInstance(operationSenderProvider.get());
  }

  public static DeleteDeviceConfigInitializer_Factory create(
      Provider<OperationSender> operationSenderProvider) {
    return new DeleteDeviceConfigInitializer_Factory(operationSenderProvider);
  }

  public static DeleteDeviceConfigInitializer newInstance(OperationSender operationSender) {
    return new DeleteDeviceConfigInitializer(operationSender);
  }
}
