/*
 * Obtains an EventHandler by calling provideEventHandler on the ConnectionManagerModule passed to
 * create. It draws on no other providers.
 */
package com.braberix.api.di;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionManagerModule_ProvideEventHandlerFactory implements Factory<EventHandler> {
  /**
   * The module object is kept by reference, so each get() calls back into that same module.
   */
  private final ConnectionManagerModule module;

  private ConnectionManagerModule_ProvideEventHandlerFactory(ConnectionManagerModule module) {
    this.module = module;
  }

  @Override
  public EventHandler get() {
    return provideEventHandler(module);
  }

  public static ConnectionManagerModule_ProvideEventHandlerFactory create(
      ConnectionManagerModule module) {
    return new ConnectionManagerModule_ProvideEventHandlerFactory(module);
  }

  public static EventHandler provideEventHandler(ConnectionManagerModule instance) {
    // Whether the same EventHandler comes back each time is decided by the module, since this
    // factory caches nothing.
    return Preconditions.checkNotNullFromProvides(instance.provideEventHandler());
  }
}
