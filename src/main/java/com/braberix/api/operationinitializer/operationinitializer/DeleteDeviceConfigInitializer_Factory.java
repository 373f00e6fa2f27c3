/*
 * Builds DeleteDeviceConfigInitializer objects that wrap an OperationSender. create() captures the
 * g once and get() calls it on demand, so an OperationSender is requested only when an initializer
 * is built, and each call yields a separate initializer.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import ng.c;
import ng.g;

public final class DeleteDeviceConfigInitializer_Factory implements c<DeleteDeviceConfigInitializer> {
  private final g<OperationSender> operationSenderProvider;

  private DeleteDeviceConfigInitializer_Factory(g<OperationSender> operationSenderProvider) {
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public DeleteDeviceConfigInitializer get() {
    // Nothing checks the g earlier, so a null g stored by create() first shows up here as a
    // NullPointerException.
    return newInstance(operationSenderProvider.get());
  }

  public static DeleteDeviceConfigInitializer_Factory create(
      g<OperationSender> operationSenderProvider) {
    return new DeleteDeviceConfigInitializer_Factory(operationSenderProvider);
  }

  public static DeleteDeviceConfigInitializer newInstance(OperationSender operationSender) {
    return new DeleteDeviceConfigInitializer(operationSender);
  }
}
