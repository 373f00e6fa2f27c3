/*
 * Fetches the summary report for the time range and shop list held by the model's in-store filter
 * bar at the moment it is invoked. The repository's Result is returned unchanged.
 */
package com.fensaren.phone_report.main_report.view_model

import kotlinx.coroutines.CoroutineScope

class SummaryReportTask(private val model: NewReportViewModel) :
    suspend (CoroutineScope) -> Result<Any?> {

    override suspend fun invoke(scope: CoroutineScope): Result<Any?> =
        model.reportRepository.fetchReportBySummary(
            startTimeMillis = model.inStoreFilterBar.startTimeMillis,
            endTimeMillis = model.inStoreFilterBar.endTimeMillis,
            shopIdList = model.inStoreFilterBar.selectedShopIdList,
        )
}
