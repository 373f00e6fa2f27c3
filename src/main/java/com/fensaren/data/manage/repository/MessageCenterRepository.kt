/*
 * Wraps MessageApi for a message center: a paged flow of messages plus two suspend calls, one
 * marking messages read and one registering a device token. Both calls build a parameter map with
 * the region and a fixed business code, run the request on Dispatchers.IO, and turn any thrown
 * failure into a response object. A 401 also invalidates the shared token. Only response code 0
 * maps to Result.success(true).
 */
package com.fensaren.data.manage.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.fensaren.data.manage.data_source.MessageListPagingSource
import com.fensaren.data.manage.model.Message
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import app.date.AppEnvironment
import app.di4.TokenStateHolder
import manage.api.MessageApi
import logging.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class MessageCenterRepository(
    private val messageApi: MessageApi
) {

    /**
     * A new MessageListPagingSource is built each time the Pager needs one. Setting
     * initialLoadSize to pageSize makes the first load one page, not the library's default of
     * three.
     */
    fun loadMessagePages(pageSize: Int = 20): Flow<PagingData<Message>> {
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = { MessageListPagingSource(messageApi) }
        ).flow
    }

    suspend fun readMessage(userId: String, messageIds: List<String> = listOf()): Result<Boolean> {
        val params = mutableMapOf<String, Any>(
            "country" to AppEnvironment.region,
            "business_code" to "NorvaMerchant",
            "user_id" to userId,
        )
        // With an empty list the msg_ids key is left out, so the request carries only country,
        // business code and user id.
        if (messageIds.isNotEmpty()) {
            params["msg_ids"] = messageIds
        }
        val response = withContext(Dispatchers.IO) {
            runCatching {
                messageApi.markMessageRead(params)
            }.getOrElse {
                // Cancellation is rethrown so that runCatching does not hide coroutine
                // cancellation.
                if (it is CancellationException) throw it
                it.printStackTrace()

                // 401 时通知TokenStateHolder token已失效
                if (it is HttpException && it.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }

                // Any thrown failure other than cancellation becomes a response here, so the code
                // check below sees network and HTTP errors the same way as a nonzero server code,
                // and the caller only gets a CommonApiException.
                ApiException.fromThrowable(it).toResponse()
            }
        }
        // Any nonzero code, e.g. 1001, gives a plain CommonApiException. The server's code and
        // message are not passed on.
        return if (response.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun setToken(token: String, userId: String): Result<Boolean> {
        val params = mutableMapOf<String, Any>(
            "device_token" to token,
            "user_id" to userId,
            "country" to AppEnvironment.region,
            "business_code" to "NorvaMerchant",
        )
        // The token value is masked in the log and only userId is printed.
        LogUtil.d("message-token-set === %s", "token: ***, userId: $userId")

        val response = withContext(Dispatchers.IO) {
            runCatching {
                messageApi.refreshUserDevice(params)
            }.getOrElse {
                if (it is CancellationException) throw it
                it.printStackTrace()

                // 401 时通知TokenStateHolder token已失效
                if (it is HttpException && it.code() == 401) {
                    TokenStateHolder.invalidateToken()
                }

                // As in readMessage, the failure becomes a response for the code check below.
                ApiException.fromThrowable(it).toResponse()
            }
        }
        return if (response.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }

}
