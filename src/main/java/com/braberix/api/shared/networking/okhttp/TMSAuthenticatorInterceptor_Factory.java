/*
 * Builds TMSAuthenticatorInterceptor objects for dependency injection. create only stores the
 * token-handler provider, and each get call asks it for a handler and passes that handler to
 * newInstance, so every call yields a new interceptor.
 */
package com.braberix.api.shared.networking.okhttp;

import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TMSAuthenticatorInterceptor_Factory implements Factory<TMSAuthenticatorInterceptor> {
  private final Provider<TMSTokenHandler> tokenHandlerProvider;

  private TMSAuthenticatorInterceptor_Factory(Provider<TMSTokenHandler> tokenHandlerProvider) {
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  public static TMSAuthenticatorInterceptor_Factory create(
      Provider<TMSTokenHandler> tokenHandlerProvider) {
    return new TMSAuthenticatorInterceptor_Factory(tokenHandlerProvider);
  }

  public static TMSAuthenticatorInterceptor newInstance(TMSTokenHandler tokenHandler) {
    return new TMSAuthenticatorInterceptor(tokenHandler);
  }

  @Override
  public TMSAuthenticatorInterceptor get() {
    // The handler is resolved at call time, not at create time, so the provider's own scoping
    // decides whether interceptors share one handler.
    return newInstance(tokenHandlerProvider.get());
  }
}
