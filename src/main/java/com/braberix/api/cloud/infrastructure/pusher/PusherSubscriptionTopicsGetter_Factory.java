/*
 * Creates PusherSubscriptionTopicsGetter objects for a Dagger graph from five listener providers:
 * financial events, ping, start recovery, commands and configuration changes. create captures the
 * providers once, and get asks each for a listener in that fixed order and passes the results to
 * newInstance, which invokes the constructor and returns a new getter per call. No state is kept
 * besides the provider references.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.cloud.infrastructure.pusher.listeners.ConfigurationChangedListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.PingListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherCommandListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherFinancialEventListener;
import com.braberix.api.cloud.infrastructure.pusher.listeners.StartRecoveryListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherSubscriptionTopicsGetter_Factory implements Factory<PusherSubscriptionTopicsGetter> {
  private final Provider<PusherFinancialEventListener> pusherFinancialEventListenerProvider;

  /**
   * Typed Provider<PingListener>; its field name differs from the pingListener parameter of
   * newInstance, so a search for one name misses the other.
   */
  private final Provider<PingListener> pinListenerProvider;

  private final Provider<StartRecoveryListener> startRecoveryListenerProvider;

  private final Provider<PusherCommandListener> pusherCommandListenerProvider;

  private final Provider<ConfigurationChangedListener> configurationChangedListenerProvider;

  /**
   * Stores the providers without calling them, so no listener is created until get is first
   * invoked.
   */
  private PusherSubscriptionTopicsGetter_Factory(
      Provider<PusherFinancialEventListener> pusherFinancialEventListenerProvider,
      Provider<PingListener> pinListenerProvider,
      Provider<StartRecoveryListener> startRecoveryListenerProvider,
      Provider<PusherCommandListener> pusherCommandListenerProvider,
      Provider<ConfigurationChangedListener> configurationChangedListenerProvider) {
    this.pusherFinancialEventListenerProvider = pusherFinancialEventListenerProvider;
    this.pinListenerProvider = pinListenerProvider;
    this.startRecoveryListenerProvider = startRecoveryListenerProvider;
    this.pusherCommandListenerProvider = pusherCommandListenerProvider;
    this.configurationChangedListenerProvider = configurationChangedListenerProvider;
  }

  @Override
  public PusherSubscriptionTopicsGetter get() {
    // Every call pulls one value from each provider, left to right, and builds a new getter from
    // them; whether listeners are shared between getters depends only on what those providers
    // return.
    return newInstance(pusherFinancialEventListenerProvider.get(), pinListenerProvider.get(), startRecoveryListenerProvider.get(), pusherCommandListenerProvider.get(), configurationChangedListenerProvider.get());
  }

  public static PusherSubscriptionTopicsGetter_Factory create(
      Provider<PusherFinancialEventListener> pusherFinancialEventListenerProvider,
      Provider<PingListener> pinListenerProvider,
      Provider<StartRecoveryListener> startRecoveryListenerProvider,
      Provider<PusherCommandListener> pusherCommandListenerProvider,
      Provider<ConfigurationChangedListener> configurationChangedListenerProvider) {
    return new PusherSubscriptionTopicsGetter_Factory(pusherFinancialEventListenerProvider, pinListenerProvider, startRecoveryListenerProvider, pusherCommandListenerProvider, configurationChangedListenerProvider);
  }

  /**
   * Direct construction path used by get; callers that already hold the five listeners can use it
   * to skip the providers.
   */
  public static PusherSubscriptionTopicsGetter newInstance(
      PusherFinancialEventListener pusherFinancialEventListener, PingListener pingListener,
      StartRecoveryListener startRecoveryListener,
      PusherCommandListener pusherCommandListener,
      ConfigurationChangedListener configurationChangedListener) {
    return new PusherSubscriptionTopicsGetter(pusherFinancialEventListener, pingListener, startRecoveryListener, pusherCommandListener, configurationChangedListener);
  }
}
