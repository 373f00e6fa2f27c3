/*
 * Builds PaxConnectCommandHandler objects from five inputs: a TransactionProcessingMode, Settings,
 * BraberixCredentials, a PaymentEngine and a ConnectionStatusHandler. create() keeps one Provider per
 * input, and get() asks all five for their values and passes them by position to newInstance,
 * which constructs a new handler each time. Every argument has a distinct type, so a reordered
 * parameter list in any of these methods fails to compile instead of silently swapping values.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.BraberixCredentials;
import com.braberix.api.Settings;
import com.braberix.api.domain.ConnectionStatusHandler;
import com.braberix.api.paymentsdk.PaymentEngine;
import com.braberix.api.shared.TransactionProcessingMode;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaxConnectCommandHandler_Factory implements Factory<PaxConnectCommandHandler> {
  private final Provider<TransactionProcessingMode> transactionProcessingModeProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<BraberixCredentials> credentialsProvider;

  private final Provider<PaymentEngine> paymentEngineProvider;

  private final Provider<ConnectionStatusHandler> connectionStatusHandlerProvider;

  /**
   * Private. The order of these five parameters must match create(), which forwards its arguments
   * unchanged.
   */
  private PaxConnectCommandHandler_Factory(
      Provider<TransactionProcessingMode> transactionProcessingModeProvider,
      Provider<Settings> settingsProvider, Provider<BraberixCredentials> credentialsProvider,
      Provider<PaymentEngine> paymentEngineProvider,
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    this.transactionProcessingModeProvider = transactionProcessingModeProvider;
    this.settingsProvider = settingsProvider;
    this.credentialsProvider = credentialsProvider;
    this.paymentEngineProvider = paymentEngineProvider;
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
  }

  @Override
  public PaxConnectCommandHandler get() {
    // The five Provider objects are queried in the argument order shown, so any side effect of one get()
    // happens before the next. If one throws, no handler is built and the later Provider objects are
    // never asked.
    return newInstance(transactionProcessingModeProvider.get(), settingsProvider.get(), credentialsProvider.get(), paymentEngineProvider.get(), connectionStatusHandlerProvider.get());
  }

  public static PaxConnectCommandHandler_Factory create(
      Provider<TransactionProcessingMode> transactionProcessingModeProvider,
      Provider<Settings> settingsProvider, Provider<BraberixCredentials> credentialsProvider,
      Provider<PaymentEngine> paymentEngineProvider,
      Provider<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    return new PaxConnectCommandHandler_Factory(transactionProcessingModeProvider, settingsProvider, credentialsProvider, paymentEngineProvider, connectionStatusHandlerProvider);
  }

  public static PaxConnectCommandHandler newInstance(
      TransactionProcessingMode transactionProcessingMode, Settings settings,
      BraberixCredentials credentials, PaymentEngine paymentEngine,
      ConnectionStatusHandler connectionStatusHandler) {
    return new PaxConnectCommandHandler(transactionProcessingMode, settings, credentials, paymentEngine, connectionStatusHandler);
  }
}
