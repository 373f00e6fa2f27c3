/*
 * Builds PusherCommandListener instances from two providers. get() fetches a
 * PusherCommandRequestMapper and a NotificationManager at call time and hands them to newInstance,
 * which calls the listener constructor. No listener is kept, so each get() returns a new one.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners;

import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.pushercommands.PusherCommandRequestMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherCommandListener_Factory implements Factory<PusherCommandListener> {
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<PusherCommandRequestMapper> pusherCommandRequestMapperProvider;

    /**
     * The parameter order is mapper then manager, and create and newInstance use the same order.
     * The field declarations list them the other way round, which has no effect.
     */
    private PusherCommandListener_Factory(Provider<PusherCommandRequestMapper> pusherCommandRequestMapperProvider, Provider<NotificationManager> notificationManagerProvider) {
        this.pusherCommandRequestMapperProvider = pusherCommandRequestMapperProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    public static PusherCommandListener_Factory create(Provider<PusherCommandRequestMapper> pusherCommandRequestMapperProvider, Provider<NotificationManager> notificationManagerProvider) {
        return new PusherCommandListener_Factory(pusherCommandRequestMapperProvider, notificationManagerProvider);
    }

    public static PusherCommandListener newInstance(PusherCommandRequestMapper pusherCommandRequestMapper, NotificationManager notificationManager) {
        return new PusherCommandListener(pusherCommandRequestMapper, notificationManager);
    }

    @Override
    public PusherCommandListener get() {
        // Both providers are queried afresh on every call, the mapper before the manager, matching
        // the listener constructor.
        return newInstance(this.pusherCommandRequestMapperProvider.get(), this.notificationManagerProvider.get());
    }
}
