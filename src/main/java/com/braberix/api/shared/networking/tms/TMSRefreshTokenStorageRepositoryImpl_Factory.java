/*
 * Builds TMSRefreshTokenStorageRepositoryImpl objects from an Android Context supplied by the
 * stored provider. create only keeps that provider, and each get call resolves a Context and
 * builds a new repository through newInstance.
 */
package com.braberix.api.shared.networking.tms;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TMSRefreshTokenStorageRepositoryImpl_Factory implements Factory<TMSRefreshTokenStorageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private TMSRefreshTokenStorageRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static TMSRefreshTokenStorageRepositoryImpl_Factory create(
      Provider<Context> contextProvider) {
    return new TMSRefreshTokenStorageRepositoryImpl_Factory(contextProvider);
  }

  public static TMSRefreshTokenStorageRepositoryImpl newInstance(Context context) {
    return new TMSRefreshTokenStorageRepositoryImpl(context);
  }

  @Override
  public TMSRefreshTokenStorageRepositoryImpl get() {
    // The Context is fetched on each get, not when the factory is created.
    return newInstance(contextProvider.get());
  }
}
