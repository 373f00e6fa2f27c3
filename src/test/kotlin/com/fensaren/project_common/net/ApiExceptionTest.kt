/*
 * Checks how ApiException.fromThrowable classifies failures. An HTTP 401 becomes TokenInvalid, and
 * any other HTTP status or an UnknownHostException becomes HttpError. A connect or socket timeout
 * becomes TimeOut, a Gson parse failure becomes JsonParseError, and null becomes Unknown.
 * toResponse turns the result into an error model carrying a code and a message.
 */
package com.fensaren.project_common.net

import com.google.gson.JsonParseException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** A failed request becomes an error model the screens can show; a 401 marks the token invalid. */
class ApiExceptionTest {

    /**
     * Builds a Retrofit HttpException around an error Response with the given status and the body
     * "{}".
     */
    private fun http(code: Int) = HttpException(Response.error<Any>(code, "{}".toResponseBody()))

    @Test
    fun failureIsClassifiedAndTurnedIntoAnErrorModel() {
        val unauthorized = ApiException.fromThrowable(http(401))
        assertEquals(ApiError.TokenInvalid, unauthorized.type)
        // For a 401, the status is carried into the error model's code.
        assertEquals(401, unauthorized.toResponse<Any>().code)

        val serverError = ApiException.fromThrowable(http(500))
        assertEquals(ApiError.HttpError, serverError.type)
        // Any other HTTP status leaves the exception's code at -1, not the HTTP status.
        assertEquals(-1, serverError.code)
        // The message keeps the status and Retrofit's "Response.error()" text after the fixed
        // prefix.
        assertEquals("net work error: 500 Response.error()", serverError.toResponse<Any>().msg)

        assertEquals(ApiError.HttpError, ApiException.fromThrowable(UnknownHostException("h")).type)
        assertEquals(ApiError.TimeOut, ApiException.fromThrowable(ConnectException("c")).type)
        assertEquals(ApiError.TimeOut, ApiException.fromThrowable(SocketTimeoutException("t")).type)
        assertEquals(ApiError.JsonParseError, ApiException.fromThrowable(JsonParseException("j")).type)
        val unknown = ApiException.fromThrowable(null)
        assertEquals(ApiError.Unknown, unknown.type)
        // With no throwable, the message ends in the text "null".
        assertEquals("unknown error: null", unknown.message)
    }
}
