/*
 * Builds HapiConfigurationManagerImpl from a ParamConfigRepository and a CoroutineScope supplied
 * by providers. create() wires the providers once, and get() resolves both on every call before
 * passing them to newInstance(), so each call yields a separate manager.
 */
package com.braberix.api.configuration;

import com.braberix.api.shared.repo.repo.ParamConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class HapiConfigurationManagerImpl_Factory implements Factory<HapiConfigurationManagerImpl> {
  private final Provider<ParamConfigRepository> repositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private HapiConfigurationManagerImpl_Factory(Provider<ParamConfigRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HapiConfigurationManagerImpl get() {
    // The repository is resolved before the scope, matching the constructor's argument order in
    // newInstance().
    return newInstance(repositoryProvider.get(), scopeProvider.get());
  }

  public static HapiConfigurationManagerImpl_Factory create(
      Provider<ParamConfigRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    return new HapiConfigurationManagerImpl_Factory(repositoryProvider, scopeProvider);
  }

  /**
   * Builds the manager directly for callers that already hold both dependencies, without going
   * through providers.
   */
  public static HapiConfigurationManagerImpl newInstance(ParamConfigRepository repository,
      CoroutineScope scope) {
    return new HapiConfigurationManagerImpl(repository, scope);
  }
}
