/*
 * Makes SafTransactionsForwarder objects from three Provider sources: the SafTransactionRetrofit client,
 * a serial number String and a TerminalType. Each get call reads all three anew and builds a new
 * forwarder, so a forwarder carries whatever serial number and terminal type the sources return at
 * that moment.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding;

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit;
import com.braberix.api.shared.TerminalType;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafTransactionsForwarder_Factory implements Factory<SafTransactionsForwarder> {
  private final Provider<SafTransactionRetrofit> clientProvider;

  /**
   * Typed only as String, so any Provider<String> passed to create is accepted; nothing here checks what
   * it yields.
   */
  private final Provider<String> serialNumberProvider;

  private final Provider<TerminalType> terminalTypeProvider;

  private SafTransactionsForwarder_Factory(Provider<SafTransactionRetrofit> clientProvider,
      Provider<String> serialNumberProvider, Provider<TerminalType> terminalTypeProvider) {
    this.clientProvider = clientProvider;
    this.serialNumberProvider = serialNumberProvider;
    this.terminalTypeProvider = terminalTypeProvider;
  }

  @Override
  public SafTransactionsForwarder get() {
    // The argument order is client, serial number, terminal type, matching newInstance and the
    // forwarder constructor.
    return newInstance(clientProvider.get(), serialNumberProvider.get(), terminalTypeProvider.get());
  }

  public static SafTransactionsForwarder_Factory create(
      Provider<SafTransactionRetrofit> clientProvider,
      Provider<String> serialNumberProvider, Provider<TerminalType> terminalTypeProvider) {
    return new SafTransactionsForwarder_Factory(clientProvider, serialNumberProvider, terminalTypeProvider);
  }

  public static SafTransactionsForwarder newInstance(SafTransactionRetrofit client,
      String serialNumber, TerminalType terminalType) {
    return new SafTransactionsForwarder(client, serialNumber, terminalType);
  }
}
