/*
 * Wraps the CRM coupon endpoints of CrmApi so callers get a Kotlin Result or a paging Flow instead
 * of raw responses. Each suspend method builds a request map or argument list, runs the matching
 * CrmApi call on Dispatchers.IO, and turns the response code into a success or a typed exception.
 * Code 0 means success. Some known codes map to CRM-specific exceptions, and anything else becomes
 * CommonApiException. The two list methods instead hand CrmApi and the query parameters to paging
 * sources and expose a Pager flow with 20 items per page. The methods share no mutable state, so
 * they can be called in any order.
 *
 * The nested call objects wrap two more endpoints (QR code scan and the customer search): each
 * runs a request, logs failures to NetLogger in numbered phases, and returns a BaseModel instead of
 * throwing. Thrown errors go through the shared handleApiError, which also decides whether a 401
 * invalidates the stored token. Responses with a non-zero business code are logged but returned
 * unchanged.
 */
package com.fensaren.data.crm.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.crm.CrmApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.data_source.CrmCouponListPagingSource
import com.fensaren.data.crm.data_source.CrmCouponSendListPagingSource
import com.fensaren.data.crm.exception.CrmCouponNotFoundException
import com.fensaren.data.crm.exception.CrmRedeemCouponShopException
import com.fensaren.data.crm.exception.CrmRedeemCouponStateException
import com.fensaren.data.crm.exception.CrmUserNotBelongShopException
import com.fensaren.data.crm.model.CouponDetailModel
import com.fensaren.data.crm.model.CouponListItemModel
import com.fensaren.data.crm.model.CouponSendListItemModel
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger

/**
 * Holds only the injected CrmApi, so one instance can serve concurrent callers. Each call is
 * independent of the others.
 */
class CRMRepository(val crmApi: CrmApi) : NetMarker {

    /**
     * 校验用户是否属于商店
     * @param userId 用户ID
     * @param shopId 商店ID
     * @return 成功时结果为空，用户不属于商店时包含商店不匹配异常
     */
    suspend fun checkUserInShop(userId: String, shopId: String): Result<Unit?> {
        val request = mapOf(
            "user_id" to userId,
            "shop_id" to shopId
        )
        val requestId = IdGenerator.newId()
        // The network call runs on the IO dispatcher, and the caller suspends until it returns.
        // Nothing here catches exceptions, so a thrown error reaches the caller as an exception,
        // not as a failed Result.
        val response = withContext(Dispatchers.IO) {
            crmApi.checkUserInShop(request)
        }

        // A code 0 response is not enough on its own to succeed: data must also be present. A code
        // 0 response with null data falls through to CommonApiException.
        return when (response.code) {
            0 -> {
                // 成功，检查是否有用户数据
                if (response.data != null) {
                    Result.success(null)
                } else {
                    Result.failure(
                        CommonApiException()
                    )
                }
            }

            // For this endpoint, code 51001 means the user is outside the shop. The same code
            // means "coupon not found" in getUserCouponDetail, so the meaning depends on the
            // endpoint.
            51001 -> {
                // 用户不属于商店
                Result.failure(CrmUserNotBelongShopException())
            }

            else -> {
                // 其他服务器错误
                Result.failure(CommonApiException())
            }
        }
    }


    /**
     * 使用优惠券
     * @param companyId 公司ID
     * @param couponId 优惠券ID
     * @param operatorUserId 操作员用户ID
     * @param operatorUserName 操作员用户名
     * @param remark 备注
     * @param shopId 商店ID
     * @return 成功时结果为空，失败时包含各种状态异常
     */
    suspend fun redeemCoupon(
        companyId: String,
        couponId: String,
        operatorUserId: String,
        operatorUserName: String,
        remark: String? = null,
        shopId: String,
    ): Result<Unit?> {
        val request = buildMap {
            put("company_id", companyId)
            put("id", couponId)
            put("operator_user_id", operatorUserId)
            put("operator_user_name", operatorUserName)
            put("shop_id", shopId)
            // The remark is sent only when it is non-null and not blank. For example, null, "" and
            // "   " all omit the remark key, while "late" adds it.
            remark?.let { if (it.isNotBlank()) put("remark", it) }
        }

        val requestId = IdGenerator.newId()
        val response = withContext(Dispatchers.IO) {
            crmApi.redeemCoupon(request)
        }

        // Only codes 51002 and 51003 get specific exceptions. Every other non-zero code is
        // reported as CommonApiException.
        return when (response.code) {
            0 -> {
                // 成功
                Result.success(null)
            }

            51002 -> {
                // 优惠券状态不可用
                Result.failure(CrmRedeemCouponStateException())
            }

            51003 -> {
                // 优惠券不属于该商店
                Result.failure(CrmRedeemCouponShopException())
            }

            else -> {
                // 系统错误
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 发送优惠券
     * @param companyId 公司ID
     * @param couponId 优惠券ID
     * @param operatorUserId 操作员用户ID
     * @param operatorUserName 操作员用户名
     * @param shopId 商店ID
     * @param userIds 用户ID列表
     * @return 成功时结果为空，失败时包含系统错误
     */
    suspend fun sendCoupon(
        companyId: String,
        couponId: String,
        operatorUserId: String,
        operatorUserName: String,
        shopId: String,
        userIds: List<String>?,
    ): Result<Unit?> {
        // The user_ids key is always in the map. When no list is passed, its value is null.
        val request = buildMap<String, Any> {
            put("company_id", companyId)
            put("coupon_id", couponId)
            put("operator_user_id", operatorUserId)
            put("operator_user_name", operatorUserName)
            put("shop_id", shopId)
            userIds?.let { put("user_ids", it) }
        }

        val requestId = IdGenerator.newId()
        val response = withContext(Dispatchers.IO) {
            crmApi.issueCoupon(request)
        }
        // Any non-zero code fails with CommonApiException, and no code is mapped to a more
        // specific error.
        return if (response.code == 0) {
            Result.success(null)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 获取优惠券详情
     * @param couponId 优惠券ID
     * @param useCache 是否使用缓存
     * @return 优惠券详情，成功时包含详细数据，失败时包含系统错误
     */
    suspend fun getCouponDetail(
        couponId: String,
        useCache: Boolean? = null
    ): Result<Any> {
        // An empty coupon ID fails at once, without a network request.
        if (couponId.isEmpty()) {
            return Result.failure(CommonApiException())
        }
        val requestId = IdGenerator.newId()
        val response = withContext(Dispatchers.IO) {
            crmApi.getCouponDetail(buildMap {
                put("coupon_id", couponId)
                useCache?.let { put("use_cache", it) }
            })
        }
        return if (response.code == 0) {
            // On code 0 the data is forced non-null. A code 0 response without data therefore
            // throws here instead of returning a failed Result.
            Result.success(response.data!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun getUserCouponCount(userId: String, shopId: String): Result<Int> {
        val request = mapOf(
            "user_id" to userId,
            "shop_id" to shopId
        )

        val requestId = IdGenerator.newId()
        val response = withContext(Dispatchers.IO) {
            crmApi.getAvailableCouponCount(request)
        }

        // Success needs both code 0 and a non-null count. For example, code 0 with data present
        // but count null is reported as CommonApiException.
        return if (response.code == 0 && response.data?.count != null) {
            Result.success(response.data!!.count!!.toInt())
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun getUserCouponDetail(userCouponId: String, shopId: String): Result<CouponDetailModel> {
        val request = mapOf("user_coupon_id" to userCouponId, "shop_id" to shopId)
        val requestId = IdGenerator.newId()
        val response = withContext(Dispatchers.IO) {
            crmApi.checkCoupon(request)
        }
        return when (response.code) {
            0 -> {
                if (response.data != null) {
                    Result.success(response.data!!)
                } else {
                    Result.failure(CommonApiException())
                }
            }

            // Here code 51001 means the user coupon does not exist.
            51001 -> {
                // 优惠券不存在
                Result.failure(CrmCouponNotFoundException())
            }

            else -> {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 获取优惠券列表流
     * @param queryParams 查询参数
     * @return 分页数据流
     */
    fun getCouponListFlow(
        queryParams: Map<String, Any>,
    ): Flow<PagingData<CouponListItemModel>> {
        // The Pager calls the factory each time it needs a new paging source, such as after
        // invalidation. Every source starts from its own copy of queryParams.
        return Pager(
            config = PagingConfig(
                pageSize = 20 // 默认页面大小
            ),
            pagingSourceFactory = {
                CrmCouponListPagingSource(crmApi, queryParams.toMutableMap())
            }
        ).flow
    }

    fun getCouponSendListFlow(shopId: String): Flow<PagingData<CouponSendListItemModel>> {
        // The page_size of 20 sent in the query matches the pageSize in the PagingConfig below.
        val queryParams = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "page_size" to 20
        )
        return Pager(
            config = PagingConfig(
                pageSize = 20 // 默认页面大小
            ),
            pagingSourceFactory = {
                CrmCouponSendListPagingSource(crmApi, queryParams)
            }
        ).flow
    }

    suspend fun getUserSendCouponCount(userId: String, shopId: String): Result<Int> {
        val request = mapOf(
            "user_id" to userId,
            "shop_id" to shopId
        )

        val requestId = IdGenerator.newId()
        val response = withContext(Dispatchers.IO) {
            crmApi.getUserSendCouponCount(request)
        }

        // This method follows the same rule as getUserCouponCount: code 0 with a non-null count
        // succeeds, and anything else becomes CommonApiException.
        return if (response.code == 0 && response.data?.count != null) {
            Result.success(response.data!!.count!!.toInt())
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * Calls scanUserQRCode; a failed request is logged and turned into an error response.
     */
    class ScanUserQRCodeApiCall(
        private val stackTrace: String,
        private val repository: CRMRepository,
        private val crmUserId: String
    ) {
        suspend fun call(): BaseModel<Any> {
            val response = try {
                // When NetworkUtils.isConnected() is false, a phase 0 entry is logged and a
                // ConnectException is thrown, so the catch below converts it like any other
                // failure.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ), ignore = true)
                    throw ConnectException("Network disconnect")
                }
                repository.crmApi.scanQrCode(crmUserId)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Any throwable other than cancellation, including the one thrown above, returns
                // early with an error BaseModel from handleApiError, so call never throws.
                return handleApiError<Any>(e, stackTrace)
            }
            // A non-zero code means the response arrived but reports a failure: it is logged as
            // phase 2, with the server xid or a fresh id, and still returned to the caller.
            if (response.code != 0) {
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
            return response
        }
    }

    /**
     * Calls searchFiveCustomers; a failed request is logged and turned into an error response.
     */
    class SearchFiveCustomersApiCall(
        private val stackTrace: String,
        private val repository: CRMRepository,
        private val queryParams: Map<String, Any>
    ) {
        suspend fun call(): BaseModel<BaseListModel<CustomerModel>> {
            val response = try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ), ignore = true)
                    // Same offline handling as in ScanUserQRCodeApiCall.
                    throw ConnectException("Network disconnect")
                }
                repository.crmApi.getCustomerList(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return handleApiError<BaseListModel<CustomerModel>>(e, stackTrace)
            }
            // Phase 2 logging as above; the response itself is returned unchanged.
            if (response.code != 0) {
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
            return response
        }
    }
}
