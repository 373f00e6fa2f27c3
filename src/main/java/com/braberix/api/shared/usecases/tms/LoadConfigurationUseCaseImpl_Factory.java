/*
 * Supplies LoadConfigurationUseCaseImpl instances built around a ParamConfigRepository taken from
 * a provider. The factory is made only through create(), and every get() builds a new use case.
 */
package com.braberix.api.shared.usecases.tms;

import com.braberix.api.shared.repo.repo.ParamConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadConfigurationUseCaseImpl_Factory implements Factory<LoadConfigurationUseCaseImpl> {
    private final Provider<ParamConfigRepository> repositoryProvider;

    private LoadConfigurationUseCaseImpl_Factory(Provider<ParamConfigRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LoadConfigurationUseCaseImpl get() {
        // The repository is fetched from the provider at each call rather than when the factory is
        // created.
        return newInstance(repositoryProvider.get());
    }

    public static LoadConfigurationUseCaseImpl_Factory create(
            Provider<ParamConfigRepository> repositoryProvider) {
        return new LoadConfigurationUseCaseImpl_Factory(repositoryProvider);
    }

    /**
     * Builds the use case from a repository the caller already holds.
     */
    public static LoadConfigurationUseCaseImpl newInstance(ParamConfigRepository repository) {
        return new LoadConfigurationUseCaseImpl(repository);
    }
}
