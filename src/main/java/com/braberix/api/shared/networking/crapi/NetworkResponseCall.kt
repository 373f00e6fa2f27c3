/*
 * A Call whose outcome is always delivered as a NetworkResponse: the body on success, the converted
 * error body and status on an HTTP error, NetworkError on an I/O failure and UnknownError
 * otherwise.
 */
package com.braberix.api.shared.networking.crapi

import java.io.IOException

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/**
 * Wraps a Retrofit Call<S> and hands the wrapped call's result on as a NetworkResponse. Only
 * enqueue runs the request, and the other Call methods pass straight to the delegate.
 */
class NetworkResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<S, E>>) {
        // Both branches call the caller's onResponse with a successful Response, and the caller's
        // onFailure is never called. Callers therefore tell the outcomes apart only by the
        // NetworkResponse subtype.
        delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            // An IOException, such as a timeout or a dropped connection, becomes NetworkError. Any
            // other Throwable, such as one thrown while converting a success body, becomes
            // UnknownError.
            override fun onFailure(call: Call<S>, throwable: Throwable) {
                val networkResponse = when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    else -> NetworkResponse.UnknownError(throwable)
                }
                callback.onResponse(this@NetworkResponseCall, Response.success(networkResponse))
            }
        })
    }

    /**
     * A 2xx reply with a null body, as Retrofit gives for 204, is UnknownError(null). A 409 with a
     * convertible body is ApiError(body, 409). A 503 with a zero-length body, or a body the
     * converter rejects, is UnknownError(null). A body of unknown length (-1) is still handed to
     * the converter.
     */
    private fun toNetworkResponse(response: Response<S>): NetworkResponse<S, E> {
        val body = response.body()
        if (response.isSuccessful) {
            return if (body != null) NetworkResponse.Success(body) else NetworkResponse.UnknownError(null)
        }
        val errorBody = response.errorBody()?.let {
            try {
                if (it.contentLength() == 0L) null else errorConverter.convert(it)
            } catch (e: Exception) {
                null
            }
        }
        return if (errorBody != null) NetworkResponse.ApiError(errorBody, response.code()) else NetworkResponse.UnknownError(null)
    }

    override fun isExecuted() = delegate.isExecuted

    /**
     * A Call runs only once, so a retry needs this fresh wrapper around a clone of the delegate
     * with the same error converter.
     */
    override fun clone() = NetworkResponseCall(delegate.clone(), errorConverter)

    override fun isCanceled() = delegate.isCanceled

    override fun cancel() = delegate.cancel()

    /**
     * Everything in this class is built around enqueue, so a synchronous call always fails here.
     */
    override fun execute(): Response<NetworkResponse<S, E>> {
        throw UnsupportedOperationException("NetworkResponseCall supports only enqueue")
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
