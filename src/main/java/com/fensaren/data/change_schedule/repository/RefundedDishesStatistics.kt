/*
 * Extends ChangeScheduleRepository with a suspend call that sends the params map unchanged to
 * changeScheduleApi.refundedDishesStatistics inside apiErrorHandler, and returns that handler's
 * value as a BaseModel holding a BaseListModel of ProductSkuModel.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel

suspend fun ChangeScheduleRepository.refundedDishesStatistics(params: Map<String, Any>): BaseModel<BaseListModel<ProductSkuModel>> =
    apiErrorHandler {
        changeScheduleApi.refundedDishesStatistics(params)
    }
