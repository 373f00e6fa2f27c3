/*
 * Fetches the delivery platform's service status for the region held in AppEnvironment, wrapped in
 * a BaseModel.
 */
package com.fensaren.data.delivery.go_food

import app.date.AppEnvironment
import com.fensaren.data.delivery.common.model.DeliveryPlatformStatusModel
import com.fensaren.project_common.model.BaseModel

class GetDeliveryPlatformStatusCoroutine(private val repository: DralaRelRepository) {

    suspend fun execute(): BaseModel<DeliveryPlatformStatusModel> {
        // The region is read on each call.
        return repository.dralaRelApi.getServiceStatus(AppEnvironment.region)
    }
}
