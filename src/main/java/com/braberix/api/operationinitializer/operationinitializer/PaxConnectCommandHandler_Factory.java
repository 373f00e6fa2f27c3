/*
 * Builds PaxConnectCommandHandler objects from five inputs: a TransactionProcessingMode, Settings,
 * BraberixCredentials, a PaymentEngine and a ConnectionStatusHandler. create() keeps one g per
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

import ng.c;
import ng.g;

public final class PaxConnectCommandHandler_Factory implements c<PaxConnectCommandHandler> {
  private final g<TransactionProcessingMode> transactionProcessingModeProvider;

  private final g<Settings> settingsProvider;

  private final g<BraberixCredentials> credentialsProvider;

  private final g<PaymentEngine> paymentEngineProvider;

  private final g<ConnectionStatusHandler> connectionStatusHandlerProvider;

  /**
   * Private. The order of these five parameters must match create(), which forwards its arguments
   * unchanged.
   */
  private PaxConnectCommandHandler_Factory(
      g<TransactionProcessingMode> transactionProcessingModeProvider,
      g<Settings> settingsProvider, g<BraberixCredentials> credentialsProvider,
      g<PaymentEngine> paymentEngineProvider,
      g<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    this.transactionProcessingModeProvider = transactionProcessingModeProvider;
    this.settingsProvider = settingsProvider;
    this.credentialsProvider = credentialsProvider;
    this.paymentEngineProvider = paymentEngineProvider;
    this.connectionStatusHandlerProvider = connectionStatusHandlerProvider;
  }

  @Override
  public PaxConnectCommandHandler get() {
    // The five g objects are queried in the argument order shown, so any side effect of one get()
    // happens before the next. If one throws, no handler is built and the later g objects are
    // never asked.
    return newInstance(transactionProcessingModeProvider.get(), settingsProvider.get(), credentialsProvider.get(), paymentEngineProvider.get(), connectionStatusHandlerProvider.get());
  }

  public static PaxConnectCommandHandler_Factory create(
      g<TransactionProcessingMode> transactionProcessingModeProvider,
      g<Settings> settingsProvider, g<BraberixCredentials> credentialsProvider,
      g<PaymentEngine> paymentEngineProvider,
      g<ConnectionStatusHandler> connectionStatusHandlerProvider) {
    return new PaxConnectCommandHandler_Factory(transactionProcessingModeProvider, settingsProvider, credentialsProvider, paymentEngineProvider, connectionStatusHandlerProvider);
  }

  public static PaxConnectCommandHandler newInstance(
      TransactionProcessingMode transactionProcessingMode, Settings settings,
      BraberixCredentials credentials, PaymentEngine paymentEngine,
      ConnectionStatusHandler connectionStatusHandler) {
    return new PaxConnectCommandHandler(transactionProcessingMode, settings, credentials, paymentEngine, connectionStatusHandler);
  }
}
