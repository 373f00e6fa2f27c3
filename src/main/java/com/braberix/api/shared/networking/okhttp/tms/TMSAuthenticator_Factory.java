/*
 * Builds TMSAuthenticator objects from a token handler: create stores the handler provider, and
 * get resolves it again on every call before handing it to newInstance.
 */
package com.braberix.api.shared.networking.okhttp.tms;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TMSAuthenticator_Factory implements Factory<TMSAuthenticator> {
  private final Provider<TMSTokenHandler> tokenHandlerProvider;

  private TMSAuthenticator_Factory(Provider<TMSTokenHandler> tokenHandlerProvider) {
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  public static TMSAuthenticator_Factory create(Provider<TMSTokenHandler> tokenHandlerProvider) {
    return new TMSAuthenticator_Factory(tokenHandlerProvider);
  }

  /**
   * Direct path that skips the provider, for callers that already hold a handler.
   */
  public static TMSAuthenticator newInstance(TMSTokenHandler tokenHandler) {
    return new TMSAuthenticator(tokenHandler);
  }

  @Override
  public TMSAuthenticator get() {
    return newInstance(tokenHandlerProvider.get());
  }
}
