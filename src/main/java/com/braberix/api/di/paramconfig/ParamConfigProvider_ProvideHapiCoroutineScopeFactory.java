/*
 * Supplies the CoroutineScope that ParamConfigProvider.INSTANCE.provideHapiCoroutineScope returns,
 * rejecting null. The factory needs no inputs, so every create() call shares a single stateless
 * instance.
 */
package com.braberix.api.di.paramconfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ParamConfigProvider_ProvideHapiCoroutineScopeFactory implements Factory<CoroutineScope> {

    /**
     * The JVM builds INSTANCE only when this holder class is first used, so initialization is lazy
     * and happens once even with concurrent callers.
     */
    public static final class InstanceHolder {
        static final ParamConfigProvider_ProvideHapiCoroutineScopeFactory INSTANCE = new ParamConfigProvider_ProvideHapiCoroutineScopeFactory();

        private InstanceHolder() {}
    }

    public static ParamConfigProvider_ProvideHapiCoroutineScopeFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineScope provideHapiCoroutineScope() {
        CoroutineScope provideHapiCoroutineScope = ParamConfigProvider.INSTANCE.provideHapiCoroutineScope();
        return Preconditions.checkNotNullFromProvides(provideHapiCoroutineScope);
    }

    @Override
    public CoroutineScope get() {
        return provideHapiCoroutineScope();
    }
}
