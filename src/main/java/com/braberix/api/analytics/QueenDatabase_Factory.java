package com.braberix.api.analytics;

import dagger.internal.Factory;

/**
 * Creates a new QueenDatabase on every get call, while create always returns the one factory held
 * in InstanceHolder.
 */
public final class QueenDatabase_Factory implements Factory<QueenDatabase> {
  @Override
  public QueenDatabase get() {
    return newInstance();
  }

  public static QueenDatabase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QueenDatabase newInstance() {
    return new QueenDatabase();
  }

  /**
   * The nested holder is initialized the first time create reads INSTANCE, which gives one factory
   * without locking.
   */
  public static final class InstanceHolder {
    static final QueenDatabase_Factory INSTANCE = new QueenDatabase_Factory();

    private InstanceHolder() {
    }
  }
}
