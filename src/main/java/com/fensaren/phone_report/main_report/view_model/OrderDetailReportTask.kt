/*
 * Fetches the order detail report for the in-store filter bar's current time range and selected
 * shops. It stores the data in the model and also returns the repository's Result to the caller.
 */
package com.fensaren.phone_report.main_report.view_model

import com.fensaren.data.report.model.InStoreOrderDetailModel
import kotlinx.coroutines.CoroutineScope

class OrderDetailReportTask(private val model: NewReportViewModel) :
    suspend (CoroutineScope) -> Result<InStoreOrderDetailModel> {

    override suspend fun invoke(scope: CoroutineScope): Result<InStoreOrderDetailModel> =
        model.reportRepository.fetchReportByTime(
            startTimeMillis = model.inStoreFilterBar.startTimeMillis,
            endTimeMillis = model.inStoreFilterBar.endTimeMillis,
            shopIdList = model.inStoreFilterBar.selectedShopIdList,
        ).onSuccess {
            // The model is updated only on success. A failure leaves the previously stored detail
            // in place and reaches the caller only through the returned Result.
            model.inStoreOrderDetail = it
        }
}
