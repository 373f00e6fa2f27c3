/*
 * Builds one ConfigurationsComponent lazily and caches it. The first caller creates it from the
 * factory, runs TMS initialization, then loads the configuration, and stores the result. Later
 * callers take the volatile cached reference without touching the Mutex, and the Mutex makes
 * concurrent first calls build only one component.
 */
package com.braberix.api.di

import com.braberix.api.shared.Logger

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ConfigurationsComponentHolder(
    private val configurationsComponentFactory: ConfigurationsComponent.Factory
) {
    @Volatile
    private var cachedComponent: ConfigurationsComponent? = null
    private val mutex = Mutex()

    suspend fun component(): ConfigurationsComponent {
        cachedComponent?.let {
            Logger.info("ConfigurationsComponentHolder - component -> returning cached component")
            return it
        }

        return mutex.withLock {
            // Another caller may have built the component while this one waited for the lock
            cachedComponent?.let { return it }

            val component = configurationsComponentFactory.create()

            Logger.info("ConfigurationsComponentHolder - component -> creating and initializing new ConfigurationsComponent")
            // TMS must be initialized before configuration loading. If either step throws, the
            // lock is released with nothing cached, so the next call retries from a new component.
            component.initializeTmsUseCase().initialize()
            component.loadConfigurationUseCase().loadConfiguration()

            // The volatile write happens only after both steps finish, so the lock-free fast path
            // never returns a half-initialized component.
            cachedComponent = component

            Logger.info("ConfigurationsComponentHolder - component -> ConfigurationsComponent initialized and cached")

            return@withLock component
        }
    }
}
