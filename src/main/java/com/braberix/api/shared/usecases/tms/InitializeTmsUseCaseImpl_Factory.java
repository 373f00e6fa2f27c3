/*
 * Supplies InitializeTmsUseCaseImpl instances to the injection graph from two providers, one for
 * the refresh-token storage repository and one for the token handler. Each get() pulls one value
 * from each provider and passes them to the use case constructor in that order. The private
 * constructor means the factory itself is obtained only through create().
 */
package com.braberix.api.shared.usecases.tms;

import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandler;
import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InitializeTmsUseCaseImpl_Factory implements Factory<InitializeTmsUseCaseImpl> {
    private final Provider<TMSRefreshTokenStorageRepository> tokenStorageProvider;

    private final Provider<TMSTokenHandler> tokenHandlerProvider;

    private InitializeTmsUseCaseImpl_Factory(Provider<TMSRefreshTokenStorageRepository> tokenStorageProvider,
                                             Provider<TMSTokenHandler> tokenHandlerProvider) {
        this.tokenStorageProvider = tokenStorageProvider;
        this.tokenHandlerProvider = tokenHandlerProvider;
    }

    @Override
    public InitializeTmsUseCaseImpl get() {
        // Builds a new use case on every call, so whether the storage and handler are shared
        // depends only on the providers.
        return newInstance(tokenStorageProvider.get(), tokenHandlerProvider.get());
    }

    public static InitializeTmsUseCaseImpl_Factory create(
            Provider<TMSRefreshTokenStorageRepository> tokenStorageProvider,
            Provider<TMSTokenHandler> tokenHandlerProvider) {
        return new InitializeTmsUseCaseImpl_Factory(tokenStorageProvider, tokenHandlerProvider);
    }

    /**
     * Lets code build the use case directly from ready dependencies without going through
     * providers.
     */
    public static InitializeTmsUseCaseImpl newInstance(TMSRefreshTokenStorageRepository tokenStorage, TMSTokenHandler tokenHandler) {
        return new InitializeTmsUseCaseImpl(tokenStorage, tokenHandler);
    }
}
