/*
 * Creates a software update request and fills only its base fields, passing no operation to the
 * common preparation step.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.SoftwareUpdateRequest

internal object SoftwareUpdateRequestFactory {

    @JvmStatic
    fun createSoftwareUpdateRequest(transactionData: TransactionData) =
            SoftwareUpdateRequest().apply {
                CommonRequestFactory.prepareBaseRequest(this, null)
            }
}
