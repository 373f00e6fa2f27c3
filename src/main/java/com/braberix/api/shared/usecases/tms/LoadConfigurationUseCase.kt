package com.braberix.api.shared.usecases.tms

/**
 * Loads the configuration.
 */
public interface LoadConfigurationUseCase {
    /**
     * Loads the configuration through the [ParamConfigRepository].
     */
    public suspend fun loadConfiguration()
}
