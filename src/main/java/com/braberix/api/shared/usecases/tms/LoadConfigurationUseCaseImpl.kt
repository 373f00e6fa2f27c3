/*
 * Logs the request, then delegates configuration loading to the parameter configuration
 * repository, letting any exception from it propagate unchanged.
 */
package com.braberix.api.shared.usecases.tms

import com.braberix.api.shared.Logger
import com.braberix.api.shared.repo.repo.ParamConfigRepository

class LoadConfigurationUseCaseImpl(
    private val repository: ParamConfigRepository,
) : LoadConfigurationUseCase {
    override suspend fun loadConfiguration() {
        Logger.info("LoadConfigurationUseCaseImpl - loadConfiguration -> loading configuration")
        repository.loadConfig()
    }
}
