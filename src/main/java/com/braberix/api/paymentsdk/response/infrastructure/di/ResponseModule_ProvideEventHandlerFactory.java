/*
 * Supplies the EventHandler held by a ResponseModule. get() calls the static provideEventHandler,
 * which asks the module for it and passes the result through Preconditions.checkNotNullFromProvides before returning.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideEventHandlerFactory implements Factory<EventHandler> {
  private final ResponseModule module;

  private ResponseModule_ProvideEventHandlerFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public EventHandler get() {
    return provideEventHandler(module);
  }

  /**
   * The constructor is private, so this is the only way to build the factory.
   */
  public static ResponseModule_ProvideEventHandlerFactory create(ResponseModule module) {
    return new ResponseModule_ProvideEventHandlerFactory(module);
  }

  public static EventHandler provideEventHandler(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventHandler());
  }
}
