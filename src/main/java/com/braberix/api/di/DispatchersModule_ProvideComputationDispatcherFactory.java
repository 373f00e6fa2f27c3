/*
 * Supplies the computation dispatcher, of type CoroutineDispatcher, from DispatchersModule.INSTANCE. create
 * returns one shared factory held by InstanceHolder. get delegates to the static method, so each
 * call asks the module again and passes the result through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchersModule_ProvideComputationDispatcherFactory implements Factory<CoroutineDispatcher> {
  public static DispatchersModule_ProvideComputationDispatcherFactory create() {
    // InstanceHolder is initialized on first access, so the single factory is created lazily under
    // the JVM's class-initialization guarantee.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideComputationDispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.provideComputationDispatcher());
  }

  @Override
  public CoroutineDispatcher get() {
    return provideComputationDispatcher();
  }

  public static final class InstanceHolder {
    static final DispatchersModule_ProvideComputationDispatcherFactory INSTANCE = new DispatchersModule_ProvideComputationDispatcherFactory();

    private InstanceHolder() {
    }
  }
}
