/*
 * Wraps the shop's call-service endpoints in suspend functions that return Kotlin Result values,
 * plus one paged Flow for the record list. Each suspend method runs its API call on the IO
 * dispatcher and catches any failure except cancellation. The failure is turned into a response
 * object with ApiException.fromThrowable(e).toResponse(), so network errors and server error codes
 * go through the same code check after withContext. An HTTP 401 also calls
 * TokenStateHolder.invalidateToken(), which is shared state outside this class. Every failed check
 * yields a fresh CommonApiException and drops the original error detail.
 */
package com.fensaren.data.manage.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.di4.TokenStateHolder
import manage.api.FenveTixApi
import com.fensaren.data.manage.data_source.CallServiceRecordListPagingSource
import com.fensaren.data.manage.model.CallServiceDetailModel
import com.fensaren.data.manage.model.CallServiceListItemModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class CallServiceRepository(private val callServiceApi: FenveTixApi) {

    /**
     * 获取呼叫服务开关设置
     */
    suspend fun getCallServiceEntryConfig(shopId: String): Result<Boolean> {
        // The try/catch sits inside withContext so that the fallback response reaches the same let
        // block as a real reply.
        return withContext(Dispatchers.IO) {
            try {
                callServiceApi.getCallServiceSetting(shopId)
            } catch (e: Throwable) {
                // Cancellation is rethrown so that a cancelled caller's coroutine stops, rather
                // than the cancellation being turned into a failure Result.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // A 401 invalidates the stored token, but this call still returns whatever result
                // the converted response produces below.
                if (e is HttpException && e.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }.let {
            // Success requires code 0 and non-null data. Any status other than "on" maps to false,
            // so a status of "off" gives Result.success(false), not a failure.
            if (it.code == 0 && it.data != null) {
                Result.success(it.data?.status == "on")
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 批量处理呼叫记录
     *
     * @param shopId String 商店ID
     * @param idList List<String> 要处理的呼叫记录ID
     * @return Result<Unit?>
     */
    suspend fun batchHandleCallServiceRecord(shopId: String,idList: List<String>): Result<Unit?> {
        // The record IDs are sent as a list under one key, so the map holds mixed value types.
        val params = mutableMapOf("shop_id" to shopId, "record_ids" to idList)
        return withContext(Dispatchers.IO) {
            try {
                callServiceApi.batchHandleCallRecords(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException && e.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }.let { response ->
            if (response.code == 0) {
                Result.success(null)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 获取等待处理的呼叫记录数目
     *
     * @return Result<Int>
     */
    suspend fun getCallServiceUnhandledRecordQuantity(shopId: String): Result<Int> {
        // The count comes from the same list endpoint filtered to "unhandled", and it reads the
        // reply's total field.
        val params = mutableMapOf("shop_id" to shopId, "status" to "unhandled")
        return withContext(Dispatchers.IO) {
            try {
                callServiceApi.listCallServiceRecords(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException && e.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }.let { response ->
            if (response.code == 0 && response.data != null) {
                // The !! cannot throw, because data was checked for null on the line above.
                Result.success(response.data!!.total)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 获取等待处理的呼叫服务记录
     *
     * @return Result<List<CallServiceListItemModel>>
     */
    suspend fun getCallServiceRecordUnhandledList(shopId: String): Result<List<CallServiceListItemModel>> {
        // This sends the same query as the quantity method but returns the items field instead of
        // the total.
        val params = mutableMapOf("shop_id" to shopId, "status" to "unhandled")
        return withContext(Dispatchers.IO) {
            try {
                callServiceApi.listCallServiceRecords(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException && e.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }.let { response ->
            if (response.code == 0 && response.data != null) {
                Result.success(response.data!!.items)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 分页获取呼叫服务记录列表
     *
     * @return Flow<PagingData<CallServiceListItemModel>>
     */
    fun getCallServiceRecordList(shopId: String, status: String): Flow<PagingData<CallServiceListItemModel>> {
        // Every PagingSource the factory creates receives this same map instance, including the
        // new sources Pager builds after an invalidation.
        val params = mutableMapOf<String, Any>("shop_id" to shopId, "status" to status)
        // The page size of 20 is passed twice, once to PagingConfig and once to the source, as two
        // independent values. The returned flow is cold, so no request is made until it is
        // collected.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                CallServiceRecordListPagingSource(
                    callServiceApi,
                    params,
                    20
                )
            }
        ).flow
    }

    /**
     * 获取呼叫服务记录详细信息
     *
     * @param recordId String
     * @return Result<CallServiceDetailModel>
     */
    suspend fun getCallServiceRecordDetail(recordId: String): Result<CallServiceDetailModel> {
        return withContext(Dispatchers.IO) {
            try {
                // Only the record ID is sent; this request carries no shop ID.
                callServiceApi.getCallServiceDetail(recordId)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException && e.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }.let { response ->
            if (response.code == 0 && response.data != null) {
                Result.success(response.data!!)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 处理单条呼叫记录，将其标记为已处理
     *
     * 批量处理请调用 [com.fensaren.data.manage.repository.CallServiceRepository.batchHandleCallServiceRecord]
     *
     * @param shopId String 商店ID
     * @param recordId String 要处理的呼叫记录ID
     * @return Result<Unit?>
     */
    suspend fun updateCallServiceRecordStatus(shopId: String,recordId: String): Result<Unit?> {
        // This is the single-record counterpart of the batch call, and it sets the status to
        // "handled" explicitly.
        val params = mutableMapOf("shop_id" to shopId, "record_id" to recordId, "status" to "handled")
        return withContext(Dispatchers.IO) {
            try {
                callServiceApi.updateCallServiceRecord(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException && e.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }.let { response ->
            if (response.code == 0) {
                // As in the batch call, only code 0 is required, and the success value is null.
                Result.success(null)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }
}
