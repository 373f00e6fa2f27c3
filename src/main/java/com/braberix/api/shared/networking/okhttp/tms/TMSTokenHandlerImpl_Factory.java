/*
 * Builds TMSTokenHandlerImpl from a refresher and a Clock. create keeps a provider for each, and
 * every get call resolves both and builds a new handler through newInstance.
 */
package com.braberix.api.shared.networking.okhttp.tms;

import java.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TMSTokenHandlerImpl_Factory implements Factory<TMSTokenHandlerImpl> {
  private final Provider<TMSTokenRefresher> refresherProvider;

  private final Provider<Clock> clockProvider;

  private TMSTokenHandlerImpl_Factory(Provider<TMSTokenRefresher> refresherProvider,
      Provider<Clock> clockProvider) {
    this.refresherProvider = refresherProvider;
    this.clockProvider = clockProvider;
  }

  public static TMSTokenHandlerImpl_Factory create(
      Provider<TMSTokenRefresher> refresherProvider, Provider<Clock> clockProvider) {
    return new TMSTokenHandlerImpl_Factory(refresherProvider, clockProvider);
  }

  public static TMSTokenHandlerImpl newInstance(TMSTokenRefresher refresher, Clock clock) {
    return new TMSTokenHandlerImpl(refresher, clock);
  }

  @Override
  public TMSTokenHandlerImpl get() {
    // Both dependencies are fetched per call in constructor order, so a handler built later gets
    // whatever refresher and clock the providers return at that moment.
    return newInstance(refresherProvider.get(), clockProvider.get());
  }
}
