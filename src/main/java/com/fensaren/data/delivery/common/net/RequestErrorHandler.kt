/*
 * Acts as an ApiException callback that passes each error, together with the repository it was
 * built with, to RequestExecutor.handleError.
 */
package com.fensaren.data.delivery.common.net

import com.fensaren.project_common.net.ApiException
import repository.DeliveryRepository
import repository.RequestExecutor

class RequestErrorHandler(private val thisRequest: DeliveryRepository) : (ApiException) -> Unit {
    override fun invoke(ex: ApiException) {
        RequestExecutor.handleError(
            thisRequest,
            ex
        )
    }
}
