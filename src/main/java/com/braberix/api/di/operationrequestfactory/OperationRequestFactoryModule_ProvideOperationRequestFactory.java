/*
 * Assembles an OperationRequest from a cloud operation, three dispatchers and a Pusher ack sender
 * by handing all five to the module. get() pulls each part from its provider. The static
 * provideOperationRequest takes ready-made parts, which is how the operation request factory calls
 * it after building each part itself. A null result from the module throws NullPointerException on
 * both paths. The five inputs have distinct types, so any mix-up in their order fails to compile
 * rather than misbinding.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher;
import com.braberix.api.cloud.application.EndOfTransactionDispatcher;
import com.braberix.api.cloud.application.PrintEventsDispatcher;
import com.braberix.api.cloud.domain.CloudOperation;
import com.braberix.api.cloud.domain.OperationRequest;
import com.braberix.api.cloud.infrastructure.pusher.PusherTransactionAckSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_ProvideOperationRequestFactory implements Factory<OperationRequest> {
  private final OperationRequestFactoryModule module;

  private final Provider<CloudOperation> cloudOperationProvider;

  private final Provider<CurrentTransactionStatusDispatcher> currentTransactionStatusDispatcherProvider;

  private final Provider<EndOfTransactionDispatcher> endOfTransactionDispatcherProvider;

  private final Provider<PrintEventsDispatcher> printEventsDispatcherProvider;

  private final Provider<PusherTransactionAckSender> transactionAckSenderProvider;

  /**
   * Only stores the providers; no part is created until get() runs.
   */
  private OperationRequestFactoryModule_ProvideOperationRequestFactory(
      OperationRequestFactoryModule module, Provider<CloudOperation> cloudOperationProvider,
      Provider<CurrentTransactionStatusDispatcher> currentTransactionStatusDispatcherProvider,
      Provider<EndOfTransactionDispatcher> endOfTransactionDispatcherProvider,
      Provider<PrintEventsDispatcher> printEventsDispatcherProvider,
      Provider<PusherTransactionAckSender> transactionAckSenderProvider) {
    this.module = module;
    this.cloudOperationProvider = cloudOperationProvider;
    this.currentTransactionStatusDispatcherProvider = currentTransactionStatusDispatcherProvider;
    this.endOfTransactionDispatcherProvider = endOfTransactionDispatcherProvider;
    this.printEventsDispatcherProvider = printEventsDispatcherProvider;
    this.transactionAckSenderProvider = transactionAckSenderProvider;
  }

  public static OperationRequestFactoryModule_ProvideOperationRequestFactory create(
      OperationRequestFactoryModule module, Provider<CloudOperation> cloudOperationProvider,
      Provider<CurrentTransactionStatusDispatcher> currentTransactionStatusDispatcherProvider,
      Provider<EndOfTransactionDispatcher> endOfTransactionDispatcherProvider,
      Provider<PrintEventsDispatcher> printEventsDispatcherProvider,
      Provider<PusherTransactionAckSender> transactionAckSenderProvider) {
    // create() is the only way to obtain an instance, since the constructor is private.
    return new OperationRequestFactoryModule_ProvideOperationRequestFactory(module, cloudOperationProvider, currentTransactionStatusDispatcherProvider, endOfTransactionDispatcherProvider, printEventsDispatcherProvider, transactionAckSenderProvider);
  }

  public static OperationRequest provideOperationRequest(OperationRequestFactoryModule module,
      CloudOperation cloudOperation,
      CurrentTransactionStatusDispatcher currentTransactionStatusDispatcher,
      EndOfTransactionDispatcher endOfTransactionDispatcher,
      PrintEventsDispatcher printEventsDispatcher,
      PusherTransactionAckSender transactionAckSender) {
    // The module receives the parts in the same order as the parameters; the ack sender is passed
    // as its transactionAckSender argument.
    return Preconditions.checkNotNullFromProvides(module.provideOperationRequest(cloudOperation, currentTransactionStatusDispatcher, endOfTransactionDispatcher, printEventsDispatcher, transactionAckSender));
  }

  @Override
  public OperationRequest get() {
    // Providers are called left to right, one call each per get(). Any side effects in building a
    // part therefore happen in that order, with the ack sender last.
    return provideOperationRequest(module, cloudOperationProvider.get(), currentTransactionStatusDispatcherProvider.get(), endOfTransactionDispatcherProvider.get(), printEventsDispatcherProvider.get(), transactionAckSenderProvider.get());
  }
}
