/*
 * Builds AwsCloudApiService objects from six held Provider sources: the Device, EventHandler,
 * NotificationManager, CurrentTransactionHandler, ShadowStateSynchronizer and
 * AwsSubscriptionTopicsGetter. Two of those inputs, ShadowStateSynchronizer and
 * AwsSubscriptionTopicsGetter, have factories of the same shape, which collect their own inputs
 * through get() in the same way. The private constructor means a factory comes only from create.
 */
package com.braberix.api.cloud.infrastructure.aws;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsCloudApiService_Factory implements Factory<AwsCloudApiService> {

    private final Provider<Device> deviceProvider;

    private final Provider<EventHandler> eventHandlerProvider;

    private final Provider<NotificationManager> notificationManagerProvider;

    private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

    private final Provider<ShadowStateSynchronizer> shadowStateSynchronizerProvider;

    private final Provider<AwsSubscriptionTopicsGetter> awsSubscriptionTopicsGetterProvider;

    private AwsCloudApiService_Factory(Provider<Device> deviceProvider, Provider<EventHandler> eventHandlerProvider,
        Provider<NotificationManager> notificationManagerProvider, Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
        Provider<ShadowStateSynchronizer> shadowStateSynchronizerProvider, Provider<AwsSubscriptionTopicsGetter> awsSubscriptionTopicsGetterProvider) {
        this.deviceProvider = deviceProvider;
        this.eventHandlerProvider = eventHandlerProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
        this.shadowStateSynchronizerProvider = shadowStateSynchronizerProvider;
        this.awsSubscriptionTopicsGetterProvider = awsSubscriptionTopicsGetterProvider;
    }

    @Override
    public AwsCloudApiService get() {
        // Makes one get() call per source on each call, in the order device, event handler,
        // notification manager, current transaction handler, shadow synchronizer, topics getter.
        // Any work those sources do happens in that order.
        return newInstance(deviceProvider.get(), eventHandlerProvider.get(), notificationManagerProvider.get(), currentTransactionHandlerProvider.get(),
            shadowStateSynchronizerProvider.get(), awsSubscriptionTopicsGetterProvider.get());
    }

    /**
     * Stores the six sources without calling them, so nothing is built until get() runs, and a
     * null source fails only at that point.
     */
    public static AwsCloudApiService_Factory create(Provider<Device> deviceProvider, Provider<EventHandler> eventHandlerProvider,
        Provider<NotificationManager> notificationManagerProvider, Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
        Provider<ShadowStateSynchronizer> shadowStateSynchronizerProvider, Provider<AwsSubscriptionTopicsGetter> awsSubscriptionTopicsGetterProvider) {
        return new AwsCloudApiService_Factory(deviceProvider, eventHandlerProvider, notificationManagerProvider, currentTransactionHandlerProvider,
            shadowStateSynchronizerProvider, awsSubscriptionTopicsGetterProvider);
    }

    /**
     * Lets a caller that already holds all six objects build the service directly. The argument
     * order must follow the AwsCloudApiService constructor.
     */
    public static AwsCloudApiService newInstance(Device device, EventHandler eventHandler, NotificationManager notificationManager,
        CurrentTransactionHandler currentTransactionHandler, ShadowStateSynchronizer shadowStateSynchronizer,
        AwsSubscriptionTopicsGetter awsSubscriptionTopicsGetter) {
        return new AwsCloudApiService(device, eventHandler, notificationManager, currentTransactionHandler, shadowStateSynchronizer,
            awsSubscriptionTopicsGetter);
    }
}
