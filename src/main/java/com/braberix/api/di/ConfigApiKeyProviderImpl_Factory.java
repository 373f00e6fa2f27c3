/*
 * Creates ConfigApiKeyProviderImpl, which needs no dependencies, so one stateless factory instance
 * serves every caller.
 */
package com.braberix.api.di;

import dagger.internal.Factory;

public final class ConfigApiKeyProviderImpl_Factory implements Factory<ConfigApiKeyProviderImpl> {
  @Override
  public ConfigApiKeyProviderImpl get() {
    return newInstance();
  }

  public static ConfigApiKeyProviderImpl_Factory create() {
    // Returns the singleton kept in the holder class, which is created lazily, instead of
    // allocating a new factory on each call.
    return InstanceHolder.INSTANCE;
  }

  public static ConfigApiKeyProviderImpl newInstance() {
    return new ConfigApiKeyProviderImpl();
  }

  public static final class InstanceHolder {
    static final ConfigApiKeyProviderImpl_Factory INSTANCE = new ConfigApiKeyProviderImpl_Factory();

    private InstanceHolder() {}
  }
}
