/*
 * Returns the EventHandler from eventHandlerProvider on the held SdkSubComponent, rejecting null.
 * The handler is fetched anew on each get() call. Whether the same handler comes back each time
 * depends only on the module method.
 */
package com.braberix.api.di.pax;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkSubComponent_EventHandlerProviderFactory implements Factory<EventHandler> {
  private final SdkSubComponent module;

  private SdkSubComponent_EventHandlerProviderFactory(SdkSubComponent module) {
    this.module = module;
  }

  @Override
  public EventHandler get() {
    return eventHandlerProvider(module);
  }

  public static SdkSubComponent_EventHandlerProviderFactory create(SdkSubComponent module) {
    return new SdkSubComponent_EventHandlerProviderFactory(module);
  }

  public static EventHandler eventHandlerProvider(SdkSubComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.eventHandlerProvider());
  }
}
