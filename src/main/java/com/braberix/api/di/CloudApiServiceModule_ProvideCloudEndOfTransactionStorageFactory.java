/*
 * Supplies CloudEndOfTransactionStorage by delegating to the module's
 * provideCloudEndOfTransactionStorage(). create() captures the module, and get() calls the static
 * helper each time without caching the result, so whether the same storage is returned depends
 * entirely on the module method.
 */
package com.braberix.api.di;

import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory implements Factory<CloudEndOfTransactionStorage> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory(
      CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public CloudEndOfTransactionStorage get() {
    return provideCloudEndOfTransactionStorage(module);
  }

  public static CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideCloudEndOfTransactionStorageFactory(module);
  }

  public static CloudEndOfTransactionStorage provideCloudEndOfTransactionStorage(
      CloudApiServiceModule instance) {
    // A null from the module raises a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCloudEndOfTransactionStorage());
  }
}
