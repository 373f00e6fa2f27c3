/*
 * Supplies the AsyncEventHandler held by a ResponseModule. get() delegates to the static
 * provideSdkEventHandler with its stored module.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideSdkEventHandlerFactory implements Factory<AsyncEventHandler> {
  private final ResponseModule module;

  private ResponseModule_ProvideSdkEventHandlerFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public AsyncEventHandler get() {
    return provideSdkEventHandler(module);
  }

  public static ResponseModule_ProvideSdkEventHandlerFactory create(ResponseModule module) {
    return new ResponseModule_ProvideSdkEventHandlerFactory(module);
  }

  /**
   * Calls the module's provideSdkEventHandler and passes the result through Preconditions.checkNotNullFromProvides. It returns an
   * AsyncEventHandler, a different type from the EventHandler that provideEventHandler supplies.
   */
  public static AsyncEventHandler provideSdkEventHandler(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSdkEventHandler());
  }
}
