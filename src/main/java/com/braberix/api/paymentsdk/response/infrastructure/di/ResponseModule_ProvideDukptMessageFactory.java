/*
 * Supplies a DukptMessage that ResponseModule builds from three inputs: a Context, a
 * CryptoLibraryState and a TerminalType. The factory holds one provider per input. Each get()
 * pulls all three and hands them to the static provideDukptMessage, which calls the module and
 * passes its result through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import android.content.Context;

import com.braberix.api.shared.TerminalType;
import com.braberix.utils.crypto.CryptoLibraryState;
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResponseModule_ProvideDukptMessageFactory implements Factory<DukptMessage> {
  private final ResponseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CryptoLibraryState> cryptoLibraryStateProvider;

  /**
   * create fixes the three providers when the factory is built, and every get() reads them again,
   * so nothing here remembers an earlier DukptMessage.
   */
  private final Provider<TerminalType> terminalTypeProvider;

  private ResponseModule_ProvideDukptMessageFactory(ResponseModule module,
      Provider<Context> contextProvider, Provider<CryptoLibraryState> cryptoLibraryStateProvider,
      Provider<TerminalType> terminalTypeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cryptoLibraryStateProvider = cryptoLibraryStateProvider;
    this.terminalTypeProvider = terminalTypeProvider;
  }

  @Override
  public DukptMessage get() {
    // Java evaluates arguments left to right, so the Context provider is called before the
    // CryptoLibraryState and TerminalType providers, and any side effect of it happens first.
    return provideDukptMessage(module, contextProvider.get(), cryptoLibraryStateProvider.get(), terminalTypeProvider.get());
  }

  public static ResponseModule_ProvideDukptMessageFactory create(ResponseModule module,
      Provider<Context> contextProvider, Provider<CryptoLibraryState> cryptoLibraryStateProvider,
      Provider<TerminalType> terminalTypeProvider) {
    return new ResponseModule_ProvideDukptMessageFactory(module, contextProvider, cryptoLibraryStateProvider, terminalTypeProvider);
  }

  public static DukptMessage provideDukptMessage(ResponseModule instance, Context context,
      CryptoLibraryState cryptoLibraryState, TerminalType terminalType) {
    return Preconditions.checkNotNullFromProvides(instance.provideDukptMessage(context, cryptoLibraryState, terminalType));
  }
}
