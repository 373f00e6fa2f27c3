/*
 * Reloads the SDK configuration whenever a configuration-changed event arrives. The event data is
 * only logged. eventReceived launches a coroutine that loads the configuration through the
 * configurations component and logs the resulting snapshot, so the caller never waits for the
 * reload. If the reload fails, the error is logged and the previous configuration stays in place.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.di.pax.SdkComponent
import com.braberix.api.shared.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigurationChangedListener(
    private val sdkComponent: SdkComponent,
    private val coroutineScope: CoroutineScope,
) : EventListener {

    override fun eventReceived(eventName: String, data: String) {
        Logger.debug(
            "[ConfigurationChanged] ConfigurationChanged event received: $data",
        )

        coroutineScope.launch {
            try {
                val configComponent =
                    sdkComponent.configurationsComponentHolder()
                        .component()

                configComponent.loadConfigurationUseCase().loadConfiguration()
                Logger.debug(
                    "[ConfigurationChanged] Configuration updated. Snapshot info -> " +
                            configComponent.hapiConfigurationManager().getSnapshot()
                )
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so the coroutine ends normally when its scope is
                // cancelled. Without this, the general Exception catch below would swallow it and
                // log it as a refresh failure.
                throw ce
            } catch (e: Exception) {
                // Keep the previous configuration if the refresh fails.
                Logger.error(
                    "[ConfigurationChanged] Configuration refresh failed, keeping previous configuration: ${e.message}",
                )
            }
        }
    }
}
