/*
 * Wraps another ParamConfigUpdatesListener and passes every update batch through to it. It logs
 * each batch and, when any param has a non-null reference, sends ResponseUseCaseEvent.UpdateConfig
 * to the async event handler before calling the delegate.
 */
package com.braberix.api.configuration

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.response.domain.eventhanding.ResponseUseCaseEvent
import com.braberix.api.shared.Logger
import com.braberix.api.shared.configuration.ParamConfigUpdatesListener
import com.braberix.api.shared.configurations.ConfigParam

internal class UpdateLegacyConfiguration(
    private val delegate: ParamConfigUpdatesListener
) : ParamConfigUpdatesListener {

    override fun onConfigParamsUpdated(updatedParams: List<ConfigParam<*>>) {
        Logger.info("UpdateLegacyConfiguration - onConfigParamsUpdated -> ${updatedParams.size} param(s) updated")

        // Params that carry a legacy reference require the legacy configuration to be reloaded
        if (updatedParams.any { it.reference != null }) {
            Logger.info("UpdateLegacyConfiguration - onConfigParamsUpdated -> triggering legacy config reload")
            InstancesManager.asyncEventHandler.handleEvent(ResponseUseCaseEvent.UpdateConfig);
        }


        // The delegate is called whatever the check decides. An empty list skips the reload event
        // but still reaches the delegate with the same list.
        delegate.onConfigParamsUpdated(updatedParams)
    }
}
