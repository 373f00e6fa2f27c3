/*
 * Same shape as the computation-dispatcher factory, but for the IO dispatcher. The single factory
 * lives in InstanceHolder, and each get asks DispatchersModule.INSTANCE again and passes the
 * result through f_2.d.
 */
package com.braberix.api.di;

import ng.c;
import ng.f_2;

import xl.j0_2;

public final class DispatchersModule_ProvideIoDispatcherFactory implements c<j0_2> {
  public static DispatchersModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static j0_2 provideIoDispatcher() {
    return f_2.d(DispatchersModule.INSTANCE.provideIoDispatcher());
  }

  @Override
  public j0_2 get() {
    return provideIoDispatcher();
  }

  public static final class InstanceHolder {
    static final DispatchersModule_ProvideIoDispatcherFactory INSTANCE = new DispatchersModule_ProvideIoDispatcherFactory();

    private InstanceHolder() {
    }
  }
}
