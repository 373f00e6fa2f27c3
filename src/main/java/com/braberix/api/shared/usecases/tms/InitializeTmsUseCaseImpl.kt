/*
 * Starts TMS token handling by reading the stored refresh token once and passing it to the token
 * handler. Any failure is logged and wrapped as a configuration initialisation error, while
 * cancellation passes through untouched.
 */
package com.braberix.api.shared.usecases.tms

import com.braberix.api.shared.Logger
import com.braberix.api.shared.configuration.ConfigurationInitializationException
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandler
import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

class InitializeTmsUseCaseImpl(
    private val tokenStorage: TMSRefreshTokenStorageRepository,
    private val tokenHandler: TMSTokenHandler,
) : InitializeTmsUseCase {

    override suspend fun initialize() {
        try {
            // first() takes only the current stored value and does not keep collecting; no stored
            // entry yields a null token, and the handler takes the initial-token path.
            val storedToken = tokenStorage.tokenFlow.first().token
            Logger.info("InitializeTmsUseCaseImpl - initialize -> ${if (storedToken != null) "refreshing with stored token" else "fetching initial token"}")
            tokenHandler.initialLoad(storedToken)
            Logger.info("InitializeTmsUseCaseImpl - initialize -> TMS initialization complete")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("InitializeTmsUseCaseImpl - initialize -> initialization failed: ${e.message}")
            throw ConfigurationInitializationException(e)
        }
    }
}
