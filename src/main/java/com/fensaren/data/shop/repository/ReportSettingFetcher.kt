/*
 * Fetches a shop's report setting through callWithErrorHandling, so failures return as an error
 * BaseModel instead of throwing.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ReportSettingModel
import com.fensaren.project_common.model.BaseModel

internal suspend fun fetchReportSetting(
    repository: ShopRepository,
    stackTrace: String,
    shopId: String
): BaseModel<ReportSettingModel> {
    return callWithErrorHandling(stackTrace) {
        repository.shopApi.getReportSetting(shopId)
    }
}
