/*
 * Fetches the delivery platform's service status for the country code resolved from app
 * configuration, wrapped in a BaseModel.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.common.model.DeliveryPlatformStatusModel
import com.fensaren.project_common.model.BaseModel
import app.common.util.AppConfigHelper

suspend fun DralaRelRepository.deliveryPlatformStatusRequest(): BaseModel<DeliveryPlatformStatusModel> =
    dralaRelApi.getServiceStatus(AppConfigHelper.resolveCountryCode())
