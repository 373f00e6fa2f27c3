/*
 * Makes DeferredTokenizationInitializer objects that need no inputs, so a single factory object
 * without state is shared: create() always returns the same holder instance, while get() and
 * newInstance() build a new initializer on every call.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import dagger.internal.Factory;

public final class DeferredTokenizationInitializer_Factory implements Factory<DeferredTokenizationInitializer> {
  @Override
  public DeferredTokenizationInitializer get() {
    return newInstance();
  }

  public static DeferredTokenizationInitializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeferredTokenizationInitializer newInstance() {
    return new DeferredTokenizationInitializer();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first initialized, which happens on the first create()
     * call.
     */
    static final DeferredTokenizationInitializer_Factory INSTANCE = new DeferredTokenizationInitializer_Factory();

    private InstanceHolder() {
    }
  }
}
