/*
 * Builds PusherFinancialEventListener instances from five providers: the financial event handler,
 * a coroutine scope, the operation request factory, the other-request-is-being-handled service and
 * the stop-current-transaction command. create() captures the providers without calling them.
 * get() asks each one for a value at call time, in a fixed order, and passes all five to
 * newInstance, which invokes the listener constructor. The factory stores no listener, so every
 * get() yields a new listener built from whatever the providers return at that moment.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners;

import com.braberix.api.cloud.domain.CloudFinancialEventHandler;
import com.braberix.api.cloud.infrastructure.pusher.PusherOperationRequestFactory;
import com.braberix.api.cloud.infrastructure.pusher.PusherOtherRequestIsBeingHandledService;
import com.braberix.api.cloud.infrastructure.pusher.commands.PusherStopCurrentTransactionCommand;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each field is only read inside get(), so building the factory does not trigger any of the
 * dependencies it describes.
 */
public final class PusherFinancialEventListener_Factory implements Factory<PusherFinancialEventListener> {
    private final Provider<CloudFinancialEventHandler> cloudFinancialEventHandlerProvider;
    private final Provider<CoroutineScope> coroutineScopeProvider;
    private final Provider<PusherOperationRequestFactory> pusherOperationRequestFactoryProvider;
    private final Provider<PusherOtherRequestIsBeingHandledService> pusherOtherRequestIsBeingHandledServiceProvider;
    private final Provider<PusherStopCurrentTransactionCommand> pusherStopCurrentTransactionCommandProvider;

    /**
     * The five parameters come in the same order as in create, newInstance and the listener
     * constructor. Keeping this order aligned everywhere matters when one is added or removed.
     */
    private PusherFinancialEventListener_Factory(Provider<CloudFinancialEventHandler> cloudFinancialEventHandlerProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<PusherOperationRequestFactory> pusherOperationRequestFactoryProvider, Provider<PusherOtherRequestIsBeingHandledService> pusherOtherRequestIsBeingHandledServiceProvider, Provider<PusherStopCurrentTransactionCommand> pusherStopCurrentTransactionCommandProvider) {
        this.cloudFinancialEventHandlerProvider = cloudFinancialEventHandlerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.pusherOperationRequestFactoryProvider = pusherOperationRequestFactoryProvider;
        this.pusherOtherRequestIsBeingHandledServiceProvider = pusherOtherRequestIsBeingHandledServiceProvider;
        this.pusherStopCurrentTransactionCommandProvider = pusherStopCurrentTransactionCommandProvider;
    }

    /**
     * Static entry point that wraps the five providers in a factory. It is the only way to get
     * one, since the constructor is private.
     */
    public static PusherFinancialEventListener_Factory create(Provider<CloudFinancialEventHandler> cloudFinancialEventHandlerProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<PusherOperationRequestFactory> pusherOperationRequestFactoryProvider, Provider<PusherOtherRequestIsBeingHandledService> pusherOtherRequestIsBeingHandledServiceProvider, Provider<PusherStopCurrentTransactionCommand> pusherStopCurrentTransactionCommandProvider) {
        return new PusherFinancialEventListener_Factory(cloudFinancialEventHandlerProvider, coroutineScopeProvider, pusherOperationRequestFactoryProvider, pusherOtherRequestIsBeingHandledServiceProvider, pusherStopCurrentTransactionCommandProvider);
    }

    /**
     * Constructs the listener directly from ready values. get() goes through this method, so any
     * change to the listener's constructor needs updating here only.
     */
    public static PusherFinancialEventListener newInstance(CloudFinancialEventHandler cloudFinancialEventHandler, CoroutineScope coroutineScope, PusherOperationRequestFactory pusherOperationRequestFactory, PusherOtherRequestIsBeingHandledService pusherOtherRequestIsBeingHandledService, PusherStopCurrentTransactionCommand pusherStopCurrentTransactionCommand) {
        return new PusherFinancialEventListener(cloudFinancialEventHandler, coroutineScope, pusherOperationRequestFactory, pusherOtherRequestIsBeingHandledService, pusherStopCurrentTransactionCommand);
    }

    @Override
    public PusherFinancialEventListener get() {
        // The providers are called left to right: handler, scope, operation request factory,
        // other-request service, then stop command. Any side effects of a provider happen in that
        // order on every call.
        return newInstance(this.cloudFinancialEventHandlerProvider.get(), this.coroutineScopeProvider.get(), this.pusherOperationRequestFactoryProvider.get(), this.pusherOtherRequestIsBeingHandledServiceProvider.get(), this.pusherStopCurrentTransactionCommandProvider.get());
    }
}
