/*
 * Supplies an EventHandler from the module's provideEventHandler(). This is the same EventHandler
 * type that PusherCommandRequestMapper_Factory draws from its provider, so a component may feed
 * that factory through this one.
 */
package com.braberix.api.di;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideEventHandlerFactory implements Factory<EventHandler> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideEventHandlerFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public EventHandler get() {
    return provideEventHandler(module);
  }

  public static CloudApiServiceModule_ProvideEventHandlerFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideEventHandlerFactory(module);
  }

  public static EventHandler provideEventHandler(CloudApiServiceModule instance) {
    // A null handler from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEventHandler());
  }
}
