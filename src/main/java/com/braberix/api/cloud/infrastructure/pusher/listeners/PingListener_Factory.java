/*
 * Builds PingListener instances. get() asks the NotificationManager provider for a value at call
 * time and passes it to newInstance, so every call creates a new listener. The factory keeps only
 * the provider and no listener.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners;

import com.braberix.api.cloud.domain.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PingListener_Factory implements Factory<PingListener> {
    private final Provider<NotificationManager> notificationManagerProvider;

    private PingListener_Factory(Provider<NotificationManager> notificationManagerProvider) {
        this.notificationManagerProvider = notificationManagerProvider;
    }

    public static PingListener_Factory create(Provider<NotificationManager> notificationManagerProvider) {
        return new PingListener_Factory(notificationManagerProvider);
    }

    /**
     * Builds a listener directly from a manager that is already available, bypassing the provider.
     */
    public static PingListener newInstance(NotificationManager notificationManager) {
        return new PingListener(notificationManager);
    }

    @Override
    public PingListener get() {
        return newInstance(this.notificationManagerProvider.get());
    }
}
