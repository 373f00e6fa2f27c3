/*
 * Builds EndOfTransactionDispatcher objects from providers of the SDK events register, a coroutine
 * scope, a transaction result sender and the current-transaction handler. The factory is reached
 * only through create, which keeps the providers unresolved. get fetches all four values at call
 * time and hands them to newInstance, which calls the constructor. The parameter order (register,
 * scope, sender, handler) is the same in create, the constructor and newInstance, and it must
 * match the dispatcher's constructor.
 */
package com.braberix.api.cloud.application;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.cloud.domain.TransactionResultSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EndOfTransactionDispatcher_Factory implements Factory<EndOfTransactionDispatcher> {
  private final Provider<SdkEventsRegister> sdkEventsRegisterProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<TransactionResultSender> transactionResultSenderProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private EndOfTransactionDispatcher_Factory(
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<TransactionResultSender> transactionResultSenderProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider) {
    this.sdkEventsRegisterProvider = sdkEventsRegisterProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.transactionResultSenderProvider = transactionResultSenderProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
  }

  @Override
  public EndOfTransactionDispatcher get() {
    // Each call yields a new dispatcher. The coroutine scope and the other dependencies come from
    // the providers now, so whether dispatchers share them depends on what each provider returns.
    return newInstance(sdkEventsRegisterProvider.get(), coroutineScopeProvider.get(), transactionResultSenderProvider.get(), currentTransactionHandlerProvider.get());
  }

  public static EndOfTransactionDispatcher_Factory create(
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<TransactionResultSender> transactionResultSenderProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider) {
    return new EndOfTransactionDispatcher_Factory(sdkEventsRegisterProvider, coroutineScopeProvider, transactionResultSenderProvider, currentTransactionHandlerProvider);
  }

  /**
   * Lets callers build the dispatcher directly from known dependencies without providers; it only
   * forwards them to the constructor in the same order.
   */
  public static EndOfTransactionDispatcher newInstance(SdkEventsRegister sdkEventsRegister,
      CoroutineScope coroutineScope, TransactionResultSender transactionResultSender,
      CurrentTransactionHandler currentTransactionHandler) {
    return new EndOfTransactionDispatcher(sdkEventsRegister, coroutineScope, transactionResultSender, currentTransactionHandler);
  }
}
