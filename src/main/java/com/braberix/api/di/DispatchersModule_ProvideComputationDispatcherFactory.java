/*
 * Supplies the computation dispatcher, of type j0_2, from DispatchersModule.INSTANCE. create
 * returns one shared factory held by InstanceHolder. get delegates to the static method, so each
 * call asks the module again and passes the result through f_2.d.
 */
package com.braberix.api.di;

import ng.c;
import ng.f_2;

import xl.j0_2;

public final class DispatchersModule_ProvideComputationDispatcherFactory implements c<j0_2> {
  public static DispatchersModule_ProvideComputationDispatcherFactory create() {
    // InstanceHolder is initialized on first access, so the single factory is created lazily under
    // the JVM's class-initialization guarantee.
    return InstanceHolder.INSTANCE;
  }

  public static j0_2 provideComputationDispatcher() {
    return f_2.d(DispatchersModule.INSTANCE.provideComputationDispatcher());
  }

  @Override
  public j0_2 get() {
    return provideComputationDispatcher();
  }

  public static final class InstanceHolder {
    static final DispatchersModule_ProvideComputationDispatcherFactory INSTANCE = new DispatchersModule_ProvideComputationDispatcherFactory();

    private InstanceHolder() {
    }
  }
}
