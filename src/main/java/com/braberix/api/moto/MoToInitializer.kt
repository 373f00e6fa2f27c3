/*
 * Turns a cloud API key into an access token and gives it to the ecommerce and configuration
 * clients. It then fetches and stores the MoTo configuration and starts the cancellation service.
 * init runs syncInit on a background scope built from a supervisor job and exception handler, so a
 * failure in one launch goes to that handler and does not cancel the others. syncInit can be
 * awaited directly and reports whether the configuration was fetched. Both clients receive the
 * token before the configuration request is made.
 */
package com.braberix.api.moto

import com.braberix.api.moto.cancellation.MoToCancellationService
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.config.EcommConfigApiClient
import com.braberix.api.shared.networking.ecommapi.config.EcommConfigApiClientInterface
import com.braberix.api.shared.networking.ecommapi.config.MoToConfig
import com.braberix.api.shared.networking.tokenapi.TokenApiClientInterface
import com.braberix.api.shared.networking.tokenapi.TokenApiFactory
import com.braberix.api.shared.networking.tokenapi.TokenInitializer
import com.braberix.api.shared.repo.util.MoToConfigHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MoToInitializer(
    private val ecommApiClient: EcommApiClientInterface,
    private val tokenApiClient: TokenApiClientInterface = TokenApiFactory.getInstance(),
    private val configApiClient: EcommConfigApiClientInterface = EcommConfigApiClient(),
    private val job: Job = SupervisorJob(),
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance(),
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + job + exceptionHandler),
) {

    /**
     * On success, the mapped config is saved and a MoToEnabled status is sent before the original
     * result is returned. On error, only a log line is written and the error result is passed
     * through unchanged.
     */
    private suspend fun retrieveMoToConfig(): Result<MoToConfig> {
        return when (val moToConfig = configApiClient.getMoToConfig()) {
            is Result.Success -> {
                Logger.info("MoToInitializer -> MoToConfig success")
                MoToConfigHelper.save(MoToConfig.Mapper.toMoToConfig(moToConfig.data))
                sendMoToEnableEvent()
                moToConfig
            }
            is Result.Error -> {
                Logger.info("MoToInitializer -> MoToConfig error= ${moToConfig.exception}")
                moToConfig
            }
        }
    }

    private fun sendMoToEnableEvent() {
        Logger.info("MoToInitializer -> send MoToEnableEvent")

        val statusInfo = StatusInfo()
        statusInfo.status = StatusInfo.Status.MoToEnabled
        statusInfo.message = I18n.translate(I18nStrings.MOTO_ENABLED)

        // The status goes through the shared EventHandler instance with an empty Device, not a
        // device the caller supplied.
        EventHandler.getInstance().currentTransactionStatus(statusInfo, Device())

    }

    /**
     * Returns at once, and the outcome is not reported back to the caller.
     */
    fun init(cloudApiKey: String, dateTime: String) {
        coroutineScope.launch {
            syncInit(cloudApiKey, dateTime)
        }
    }

    /**
     * Returns false without touching either client or starting cancellation when the token request
     * does not succeed.
     */
    suspend fun syncInit(cloudApiKey: String, dateTime: String): kotlin.Boolean {
        return when (val tokenResult = TokenInitializer.init(tokenApiClient, cloudApiKey, dateTime)) {
            is Result.Success -> {
                // A null access token becomes an empty string, which is still set on both clients.
                val token = (tokenResult.data).accessToken ?: ""
                ecommApiClient.setToken(token)
                configApiClient.setToken(token)

                val moToConfig = retrieveMoToConfig()
                // Runs whether or not the config fetch succeeded. A config error still starts the
                // service but makes the method return false.
                MoToCancellationService.start(ecommApiClient)

                moToConfig is Result.Success
            }
            else -> false

        }
    }


}
