/*
 * Assembles an AwsFinancialEventListener from ten held sources: Hapi, EventHandler,
 * SdkEventsRegister, CurrentTransactionHandler, Device, CloudFinancialEventHandler,
 * NotificationManager, the update and get operation senders, and an CoroutineScope value. create only stores
 * the sources. Every get() reads each source once and forwards the results through newInstance to
 * the listener constructor. The two sender sources yield the types built by
 * AwsUpdateOperationSender_Factory and AwsGetOperationSender_Factory, which in turn take the
 * accepted and rejected listeners, so building one financial listener pulls a whole tree of
 * objects.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.Hapi;
import com.braberix.api.cloud.domain.CloudFinancialEventHandler;
import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AwsFinancialEventListener_Factory implements Factory<AwsFinancialEventListener> {
  private final Provider<Hapi> hapiProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<SdkEventsRegister> sdkEventsRegisterProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<CloudFinancialEventHandler> cloudFinancialEventHandlerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Yields an AwsUpdateOperationSender despite the shadow-status name, which newInstance keeps as
   * updateShadowStatus; getShadowStatusProvider below likewise yields the get sender.
   */
  private final Provider<AwsUpdateOperationSender> updateShadowStatusProvider;

  private final Provider<AwsGetOperationSender> getShadowStatusProvider;

  /**
   * Yields the CoroutineScope value, which goes to the listener as its tenth and last argument, named
   * coroutineScope.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so create is the only entry point. All ten sources are stored unchecked, and a null
   * one fails only when get() reads it.
   */
  private AwsFinancialEventListener_Factory(Provider<Hapi> hapiProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<Device> deviceProvider,
      Provider<CloudFinancialEventHandler> cloudFinancialEventHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsUpdateOperationSender> updateShadowStatusProvider,
      Provider<AwsGetOperationSender> getShadowStatusProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.hapiProvider = hapiProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.sdkEventsRegisterProvider = sdkEventsRegisterProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.deviceProvider = deviceProvider;
    this.cloudFinancialEventHandlerProvider = cloudFinancialEventHandlerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.updateShadowStatusProvider = updateShadowStatusProvider;
    this.getShadowStatusProvider = getShadowStatusProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AwsFinancialEventListener get() {
    // Arguments are evaluated left to right, so hapiProvider is read first and
    // coroutineScopeProvider last. All ten sources are read on every call and a new listener is
    // returned each time; nothing is cached here.
    return newInstance(hapiProvider.get(), eventHandlerProvider.get(), sdkEventsRegisterProvider.get(), currentTransactionHandlerProvider.get(), deviceProvider.get(), cloudFinancialEventHandlerProvider.get(), notificationManagerProvider.get(), updateShadowStatusProvider.get(), getShadowStatusProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Parameters must come in the constructor's order. Each of the ten has a distinct type, so
   * passing two in the wrong places fails to compile instead of silently mis-wiring the listener.
   */
  public static AwsFinancialEventListener_Factory create(Provider<Hapi> hapiProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<Device> deviceProvider,
      Provider<CloudFinancialEventHandler> cloudFinancialEventHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsUpdateOperationSender> updateShadowStatusProvider,
      Provider<AwsGetOperationSender> getShadowStatusProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new AwsFinancialEventListener_Factory(hapiProvider, eventHandlerProvider, sdkEventsRegisterProvider, currentTransactionHandlerProvider, deviceProvider, cloudFinancialEventHandlerProvider, notificationManagerProvider, updateShadowStatusProvider, getShadowStatusProvider, coroutineScopeProvider);
  }

  /**
   * Builds a listener from ready objects without any sources, forwarding all ten unchanged and in
   * the same order to AwsFinancialEventListener's constructor.
   */
  public static AwsFinancialEventListener newInstance(Hapi hapi, EventHandler eventHandler,
      SdkEventsRegister sdkEventsRegister,
      CurrentTransactionHandler currentTransactionHandler, Device device,
      CloudFinancialEventHandler cloudFinancialEventHandler,
      NotificationManager notificationManager, AwsUpdateOperationSender updateShadowStatus,
      AwsGetOperationSender getShadowStatus, CoroutineScope coroutineScope) {
    return new AwsFinancialEventListener(hapi, eventHandler, sdkEventsRegister, currentTransactionHandler, device, cloudFinancialEventHandler, notificationManager, updateShadowStatus, getShadowStatus, coroutineScope);
  }
}
