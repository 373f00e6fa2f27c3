/*
 * The shift, attendance, tips and settlement endpoints of the merchant operation service. The
 * interface is the Retrofit side; the paging sources and the repository's error-handling helpers
 * call it directly. The extension functions below take the caller's stack trace first: they return
 * a failure as an error BaseModel instead of throwing (only cancellation is rethrown), and log it
 * under apiError (phase 0 offline, 1 thrown, 2 non-zero code), as the repository's other calls do.
 */
package com.fensaren.data.change_schedule.api

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.AttendanceResultModel
import com.fensaren.data.change_schedule.model.AttendanceStaffModel
import com.fensaren.data.change_schedule.model.AttendanceStatusModel
import com.fensaren.data.change_schedule.model.AttendanceTimeModel
import com.fensaren.data.change_schedule.model.CashDrawerOperateRecodeModel
import com.fensaren.data.change_schedule.model.CashDrawerOperateRecodeRequestModel
import com.fensaren.data.change_schedule.model.CurrentShiftInfoModel
import com.fensaren.data.change_schedule.model.OngoingShiftModel
import com.fensaren.data.change_schedule.model.PaxCheckoutStatisticsModel
import com.fensaren.data.change_schedule.model.PrintShiftDetailModel
import com.fensaren.data.change_schedule.model.ProductCategoryModel
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.data.change_schedule.model.ServerSettleRecordModel
import com.fensaren.data.change_schedule.model.SettlementListModel
import com.fensaren.data.change_schedule.model.ShiftInfoItemModel
import com.fensaren.data.change_schedule.model.ShiftInfoModel
import com.fensaren.data.change_schedule.model.ShiftOrderDiscountStatistics
import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.data.change_schedule.model.ShiftSettlementSuccessModel
import com.fensaren.data.change_schedule.model.ShiftTipsListModel
import com.fensaren.data.change_schedule.model.ShiftTopUpModel
import com.fensaren.data.change_schedule.model.SpecialCaseItemModel
import com.fensaren.data.change_schedule.model.StartShiftResultModel
import com.fensaren.data.change_schedule.model.UnEnterTipsModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.data.change_schedule.model.UploadBusinessDataRecordModel
import com.fensaren.data.change_schedule.model.UploadBusinessDataSettingModel
import com.fensaren.data.change_schedule.repository.logModelError
import com.fensaren.data.change_schedule.repository.reportApiError
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.NetLogger
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

typealias Params = Map<String, @JvmSuppressWildcards Any?>

/**
 * Every method is suspend, so Retrofit performs the request and returns the parsed BaseModel, or
 * throws; a non-2xx status raises HttpException. All paths are relative and resolve against the
 * Retrofit base URL, and every method sends the same two static headers.
 */
interface ChangeScheduleApi {

    // shift
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/current_shift")
    suspend fun getCurrentShift(@Body params: Params): BaseModel<ShiftInfoModel>

    // Takes the same Params body as getCurrentShift but parses into CurrentShiftInfoModel; both
    // have a traced wrapper below.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/current_shift_info")
    suspend fun getCurrentShiftInfo(@Body params: Params): BaseModel<CurrentShiftInfoModel>

    // A GET with no body. Retrofit URL-encodes shopId into the path, so "a/b" goes out as "a%2Fb"
    // and stays one segment.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/shift/on_going_shift/{shop_id}")
    suspend fun getOnGoingShift(@Path("shop_id") shopId: String): BaseModel<OngoingShiftModel>

    // Through the startShift wrapper below, a failure comes back as an error BaseModel; called
    // directly, it throws.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/start")
    suspend fun startShift(@Body params: Params): BaseModel<StartShiftResultModel>

    // Has no traced wrapper here, so a network or HTTP failure throws to the caller, and the data
    // is typed only as Any.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/end")
    suspend fun shiftEnd(@Body params: Params): BaseModel<Any>

    // The list comes wrapped twice, BaseListModel inside BaseModel. No endpoint returning
    // BaseListModel has a traced wrapper in this file.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/history_list")
    suspend fun historyShiftList(@Body params: Params): BaseModel<BaseListModel<ShiftInfoItemModel>>

    // Identifies the shift by path only, so no body is sent; the shift id is URL-encoded like
    // shopId.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/shift/print_detail/{shift_id}")
    suspend fun getShiftPrintDetail(@Path("shift_id") shiftId: String): BaseModel<PrintShiftDetailModel>

    // Both cloud print calls declare Any? as BaseModel's type argument, where every other untyped
    // call declares Any.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/cloud_print_detail")
    suspend fun cloudPrintShiftDetail(@Body params: Params): BaseModel<Any?>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/operation_detail")
    suspend fun getOperationDetail(@Body params: Params): BaseModel<BaseListModel<SpecialCaseItemModel>>

    // shift statistics
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/paid_dishes_statistics")
    suspend fun getPaidDishesStatistics(@Body params: Params): BaseModel<BaseListModel<ProductSkuModel>>

    // The paid, refunded, product, sold product and settlement sold dish lists all parse into
    // ProductSkuModel items, so a change to that model affects all five.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/refunded_dishes_statistics")
    suspend fun refundedDishesStatistics(@Body params: Params): BaseModel<BaseListModel<ProductSkuModel>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/product_list")
    suspend fun getProductList(@Body params: Params): BaseModel<BaseListModel<ProductSkuModel>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/sold_product_list")
    suspend fun fetchSoldProductList(@Body params: Params): BaseModel<BaseListModel<ProductSkuModel>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/product_category_list")
    suspend fun getProductCategoryList(@Body params: Params): BaseModel<BaseListModel<ProductCategoryModel>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/order_discounts")
    suspend fun getShiftOrderDiscounts(@Body params: Params): BaseModel<BaseListModel<ShiftOrderDiscountStatistics>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/top_ups")
    suspend fun getShiftTopUps(@Body params: Params): BaseModel<BaseListModel<ShiftTopUpModel>>

    // Returns one model rather than a list, unlike the other statistics calls above it.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/pax_checkout_statistics")
    suspend fun getPaxCheckoutStatistics(@Body params: Params): BaseModel<PaxCheckoutStatisticsModel>

    // The only endpoint here whose body is a typed request model instead of a Params map.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/cash_drawer/operation_record/shift_query")
    suspend fun getCashDrawerOperateRecodeList(
        @Body request: CashDrawerOperateRecodeRequestModel
    ): BaseModel<BaseListModel<CashDrawerOperateRecodeModel>>

    // tips
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/tips")
    suspend fun getShiftTips(@Body params: Params): BaseModel<ShiftTipsListModel>

    // Returns UnEnterTipsModel directly, not a BaseListModel.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/un_enter_tips")
    suspend fun queryUnEnterTipsList(@Body params: Params): BaseModel<UnEnterTipsModel>

    // The updateEnterTips wrapper below adds the offline check and error logging; this member
    // alone has neither.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/enter_tips")
    suspend fun updateEnterTips(@Body params: Params): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift/pre_auth_add_tips_status")
    suspend fun updatePreAuthAddTipsStatus(@Body params: Params): BaseModel<Any>

    // settlement
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift_settlement/detail")
    suspend fun getShiftSettlementDetail(@Body params: Params): BaseModel<ShiftSettlementModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift_settlement/list")
    suspend fun getShiftSettlementList(@Body params: Params): BaseModel<BaseListModel<ShiftSettlementModel>>

    // Not wrapped by traced, so a failed settle throws instead of returning an error BaseModel.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift_settlement/settle")
    suspend fun shiftSettlementSettle(@Body params: Params): BaseModel<ShiftSettlementSuccessModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift_settlement/sold_dishes_list")
    suspend fun shiftSettlementSoldDishesList(@Body params: Params): BaseModel<BaseListModel<ProductSkuModel>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/shift_settlement/cloud_print")
    suspend fun cloudPrintShiftSettlement(@Body params: Params): BaseModel<Any?>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/un_settled_list")
    suspend fun queryUnSettledTransactionList(@Body params: Params): BaseModel<UnSettledTransactionListModel>

    // Parses into the same UnSettledTransactionListModel as queryUnSettledTransactionList, which,
    // unlike this call, has a traced wrapper.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/history")
    suspend fun getSettlementHistory(@Body params: Params): BaseModel<UnSettledTransactionListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/records")
    suspend fun queryRecords(@Body params: Params): BaseModel<ServerSettleRecordModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/settlement_list")
    suspend fun querySettlementList(@Body params: Params): BaseModel<SettlementListModel>

    // Has a traced wrapper below; updateTransactionSettleForSale, on the next path, has none.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/update")
    suspend fun updateTransactionSettle(@Body params: Params): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/update_for_sale")
    suspend fun updateTransactionSettleForSale(@Body params: Params): BaseModel<Any>

    // Returns SettlementListModel, as querySettlementList and the next update call do, while the
    // other settle updates return Any.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/server_update")
    suspend fun updateServerTransactionSettle(@Body params: Params): BaseModel<SettlementListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/transaction_settle/jalva_rio_update")
    suspend fun updateJalvaRioTransactionSettle(@Body params: Params): BaseModel<SettlementListModel>

    // A GET that sends only the shop id in the path and no body, unlike the POST settle updates
    // above.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/transaction_settle/wynd_me_update/{shop_id}")
    suspend fun updateWyndMeTransactionSettle(@Path("shop_id") shopId: String): BaseModel<Any>

    // attendance
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/attendance/server_time")
    suspend fun getAttendanceTime(): BaseModel<AttendanceTimeModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/attendance/status")
    suspend fun getAttendanceStatus(@Body params: Params): BaseModel<AttendanceStatusModel>

    // punchIn and punchOut take the same kind of Params body and both parse into
    // AttendanceResultModel.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/attendance/punch_in")
    suspend fun punchIn(@Body params: Params): BaseModel<AttendanceResultModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/attendance/punch_out")
    suspend fun punchOut(@Body params: Params): BaseModel<AttendanceResultModel>

    // Despite the parameter name, queryParams is sent as the JSON body, not as URL query
    // parameters.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/attendance/staff_list")
    suspend fun getAttendanceStaffList(@Body queryParams: Params): BaseModel<BaseListModel<AttendanceStaffModel>>

    // business data upload
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/business_data_upload/upload")
    suspend fun uploadBusinessData(@Body params: Params): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/business_data_upload/setting/{shop_id}")
    suspend fun uploadBusinessDataSetting(@Path("shop_id") shopId: String): BaseModel<UploadBusinessDataSettingModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/business_data_upload/record_list")
    suspend fun queryBusinessDataUploadRecordList(@Body params: Params): BaseModel<BaseListModel<UploadBusinessDataRecordModel>>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/business_data_upload/record_update")
    suspend fun updateBusinessDataUploadRecord(@Body params: Params): BaseModel<Any>

    // Typed as Any, so the export answer is not parsed into a model here.
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/business_data_upload/hourly_gto_sales_export")
    suspend fun hourlyGtoSalesExport(@Body params: Params): BaseModel<Any>
}

/**
 * The function is inline, so call() runs in the caller's coroutine and its lambda may call suspend
 * members. The caller supplies stackTrace, and it only feeds the logs and reportApiError.
 */
private suspend inline fun <T> traced(stackTrace: String, call: () -> BaseModel<T>): BaseModel<T> {
    // The try is an expression: model is call()'s result, and the catch returns from traced
    // itself, so the code after the try runs only on success.
    val model = try {
        // Checked before the request is built, so an offline device never reaches Retrofit.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Thrown inside the try, so the catch below also hands this ConnectException to
            // reportApiError, after the phase-0 entry above.
            throw ConnectException("Network disconnect")
        }
        // For a suspend Retrofit method, an HTTP error status or a body that cannot be parsed
        // throws here and ends in the catch.
        call()
    } catch (e: Throwable) {
        // Rethrown so that cancellation still ends the coroutine; turned into an error model, it
        // would let a cancelled caller carry on with a failure result.
        if (e is CancellationException) throw e
        // Catches any Throwable and returns reportApiError's model in place of the answer.
        return reportApiError(e, stackTrace)
    }
    // Runs for every model that call() returned; the model is then returned unchanged.
    logModelError(model, stackTrace)
    return model
}

/**
 * Inside the lambda, getCurrentShift(params) has one argument, so it resolves to the interface
 * member, not back to this two-argument extension. The result type BaseModel<ShiftInfoModel> is
 * inferred.
 */
suspend fun ChangeScheduleApi.getCurrentShift(stackTrace: String, params: Params) =
    traced(stackTrace) { getCurrentShift(params) }

/**
 * Same pattern as getCurrentShift; only the member called and the inferred model type differ.
 */
suspend fun ChangeScheduleApi.getCurrentShiftInfo(stackTrace: String, params: Params) =
    traced(stackTrace) { getCurrentShiftInfo(params) }

/**
 * Callers must pass stackTrace first; a call with params alone binds to the member and skips
 * traced.
 */
suspend fun ChangeScheduleApi.startShift(stackTrace: String, params: Params) =
    traced(stackTrace) { startShift(params) }

/**
 * Returns BaseModel<ShiftSettlementModel>. On an offline device it yields reportApiError's model
 * without making any request.
 */
suspend fun ChangeScheduleApi.getShiftSettlementDetail(stackTrace: String, params: Params) =
    traced(stackTrace) { getShiftSettlementDetail(params) }

/**
 * In a cancelled coroutine this wrapper throws CancellationException instead of returning a model.
 */
suspend fun ChangeScheduleApi.queryUnSettledTransactionList(stackTrace: String, params: Params) =
    traced(stackTrace) { queryUnSettledTransactionList(params) }

/**
 * Returns BaseModel<SettlementListModel>; of the three calls with that type, only this one is
 * wrapped.
 */
suspend fun ChangeScheduleApi.querySettlementList(stackTrace: String, params: Params) =
    traced(stackTrace) { querySettlementList(params) }

/**
 * A failed tips update comes back as an error BaseModel, so the caller must inspect the result
 * rather than catch an exception.
 */
suspend fun ChangeScheduleApi.updateEnterTips(stackTrace: String, params: Params) =
    traced(stackTrace) { updateEnterTips(params) }

/**
 * Only the plain update is wrapped; updateTransactionSettleForSale and the other settle updates
 * throw on failure.
 */
suspend fun ChangeScheduleApi.updateTransactionSettle(stackTrace: String, params: Params) =
    traced(stackTrace) { updateTransactionSettle(params) }
