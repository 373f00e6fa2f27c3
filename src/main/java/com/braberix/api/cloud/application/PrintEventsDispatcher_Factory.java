/*
 * Builds PrintEventsDispatcher objects from providers of the current-transaction handler, the SDK
 * events register, a coroutine scope and a transaction result sender. create is the only way to
 * get the factory; get resolves every provider at call time and passes the values to newInstance,
 * which calls the constructor. The same four types appear in EndOfTransactionDispatcher_Factory,
 * but here the handler comes first and the sender last, so arguments copied between the two
 * factories must be reordered.
 */
package com.braberix.api.cloud.application;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.cloud.domain.TransactionResultSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PrintEventsDispatcher_Factory implements Factory<PrintEventsDispatcher> {
  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<SdkEventsRegister> sdkEventsRegisterProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<TransactionResultSender> transactionResultSenderProvider;

  private PrintEventsDispatcher_Factory(
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<TransactionResultSender> transactionResultSenderProvider) {
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.sdkEventsRegisterProvider = sdkEventsRegisterProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.transactionResultSenderProvider = transactionResultSenderProvider;
  }

  @Override
  public PrintEventsDispatcher get() {
    // A new dispatcher is made per call, with the four values passed in the order handler,
    // register, scope, sender that newInstance expects.
    return newInstance(currentTransactionHandlerProvider.get(), sdkEventsRegisterProvider.get(), coroutineScopeProvider.get(), transactionResultSenderProvider.get());
  }

  public static PrintEventsDispatcher_Factory create(
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<TransactionResultSender> transactionResultSenderProvider) {
    return new PrintEventsDispatcher_Factory(currentTransactionHandlerProvider, sdkEventsRegisterProvider, coroutineScopeProvider, transactionResultSenderProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies; note the parameter
   * order differs from EndOfTransactionDispatcher.newInstance.
   */
  public static PrintEventsDispatcher newInstance(
      CurrentTransactionHandler currentTransactionHandler, SdkEventsRegister sdkEventsRegister,
      CoroutineScope coroutineScope, TransactionResultSender transactionResultSender) {
    return new PrintEventsDispatcher(currentTransactionHandler, sdkEventsRegister, coroutineScope, transactionResultSender);
  }
}
