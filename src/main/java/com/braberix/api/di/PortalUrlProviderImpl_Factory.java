/*
 * Factory for PortalUrlProviderImpl. create always returns the one holder-kept factory, while get
 * and newInstance build a new dependency-free instance on every call.
 */
package com.braberix.api.di;

import dagger.internal.Factory;

public final class PortalUrlProviderImpl_Factory implements Factory<PortalUrlProviderImpl> {
  public static PortalUrlProviderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PortalUrlProviderImpl newInstance() {
    return new PortalUrlProviderImpl();
  }

  @Override
  public PortalUrlProviderImpl get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    static final PortalUrlProviderImpl_Factory INSTANCE = new PortalUrlProviderImpl_Factory();

    private InstanceHolder() {
    }
  }
}
