/*
 * Builds a configuration update request that carries only the base terminal and device fields.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.ConfigRequest

object ConfigRequestFactory{

    @JvmStatic
    fun createConfigUpdateRequest(transactionData: TransactionData): ConfigRequest {
        val configRequest = ConfigRequest()

        // Passing a null operation skips the metadata step.
        CommonRequestFactory.prepareBaseRequest(configRequest, null)

        return configRequest
    }
}
