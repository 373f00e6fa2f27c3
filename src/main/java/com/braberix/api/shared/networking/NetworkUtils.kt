/*
 * Wraps OkHttp and FileUploadInterface calls as blocking and coroutine helpers: a HEAD check for
 * whether a URL exists, a GET download of the response body bytes, and file uploads that return
 * the stored file's URL. Every upload and the Java download bridge run in uploadScope, which uses
 * the IO dispatcher, a SupervisorJob and a handler from ExceptionHandlerFactory. Java callers use
 * the runBlocking bridges or the callback form of uploadReceipts, while Kotlin callers use the
 * suspend forms. On failure these helpers log and return false, an empty array or an empty string.
 */
package com.braberix.api.shared.networking

import com.braberix.api.shared.AsyncTaskWithResultCompletion
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.ReceiptsContainer
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.files.ContentType
import com.braberix.api.shared.networking.files.FileUploadInterface
import com.braberix.api.shared.networking.files.FileUploadRequest
import com.braberix.api.shared.networking.files.FileUploadResponse
import com.braberix.api.shared.networking.files.FileUploaderClient
import java.io.IOException
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

object NetworkUtils {

    /**
     * A new client is built for every call, and the returned Call has not run yet, so the caller
     * must execute it and close the response.
     */
    private fun buildGETCall(url: String): Call {
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        return client.newCall(request)
    }

    @JvmStatic
    fun checkUrlExists(url: String): Boolean {
        val client = OkHttpClient()
        // Only the request's execution is inside the try, so a URL that Request.Builder rejects
        // throws out of this method.
        val request = Request.Builder().url(url).head().build()
        return try {
            val response = client.newCall(request).execute()
            // isSuccessful covers statuses 200 to 299, so a 404 yields false, and the response is
            // closed either way.
            response.isSuccessful.also { response.close() }
        } catch (e: Exception) {
            Logger.error(e)
            false
        }
    }

    @JvmStatic
    fun downloadFileFromJava(url: String): ByteArray {
        // This blocks the calling thread until the download ends, running it in uploadScope's
        // context.
        return runBlocking(uploadScope.coroutineContext) { downloadFileSync(url) }
    }

    @JvmStatic
    fun downloadFileSync(url: String): ByteArray {
        // This starts empty, so every failure returns a zero-length array, which looks the same as
        // an empty body.
        var array = ByteArray(0)
        try {
            // A status outside 200 to 299 yields an empty array instead of the error body, and
            // the response is closed either way.
            buildGETCall(url).execute().use { response ->
                array = response.body?.takeIf { response.isSuccessful }?.let { responseBody ->
                    responseBody.bytes()
                } ?: run {
                    ByteArray(0)
                }
            }
        } catch (e: IOException) {
            Logger.error(e)
        } catch (t: Throwable) {
            // Errors other than IOException, such as a malformed URL rejected while the request is
            // built, are printed instead of logged.
            t.printStackTrace()
        }
        return array
    }

    private val fileUploadApiInterface: FileUploadInterface =
        FileUploaderClient.getClient().create(FileUploadInterface::class.java)
    private val exceptionHandler: CoroutineExceptionHandler =
        ExceptionHandlerFactory.generateInstance()
    /**
     * Because this is a public var, replacing it changes the context for every later upload and
     * Java download.
     */
    public var uploadScope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)

    internal suspend fun uploadFile(
        serialNumber: String,
        ssk: String,
        fileUploadRequest: FileUploadRequest
    ): String {
        // Each response variant maps to a URL or to an empty string, and uploadReceipts reads the
        // empty string as a failed upload.
        return when (val output =
            fileUploadApiInterface.upload(serialNumber, ssk, fileUploadRequest)) {
            is NetworkResponse.Success -> output.body.url
            is NetworkResponse.ApiError -> {
                Logger.info(output.body)
                return ""
            }
            is NetworkResponse.NetworkError -> {
                Logger.info(output.error)
                return ""
            }
            is NetworkResponse.UnknownError -> {
                // An UnknownError may carry no error, in which case nothing is logged.
                output.error?.let {
                    Logger.info(it)
                }
                return ""
            }
        }
    }

    @JvmStatic
    suspend fun uploadReceipts(
        serialNumber: String,
        ssk: String,
        result: TransactionResult
    ): ReceiptsContainer {
        return withContext(uploadScope.coroutineContext) {
            val merchantRequest = FileUploadRequest(
                ContentType.TEXT_HTML.toString(),
                result.merchantReceipt,
                "merchant-${result.transactionID}.html"
            )
            val customerRequest = FileUploadRequest(
                ContentType.TEXT_HTML.toString(),
                result.customerReceipt,
                "customer-${result.transactionID}.html"
            )
            // Both async blocks start before either await, so the two uploads run at the same
            // time.
            val merchantReceipt = async {
                uploadFile(serialNumber, ssk, merchantRequest)
            }
            val customerReceipt = async {
                uploadFile(serialNumber, ssk, customerRequest)
            }
            val merchantUrl = merchantReceipt.await()
            val customerUrl = customerReceipt.await()
            // Receipts fall back to their original content when an upload yields no URL
            val container = ReceiptsContainer(result.merchantReceipt, result.customerReceipt)
            // For example, if the merchant upload returns a URL and the customer upload returns
            // "", the container holds that URL and the original customer HTML.
            if (Util.isNotBlank(merchantUrl)) {
                container.merchantReceipt = merchantUrl
            }
            if (Util.isNotBlank(customerUrl)) {
                container.customerReceipt = customerUrl
            }
            return@withContext container
        }
    }

    fun uploadFileFromJava(
        serialNumber: String,
        ssk: String,
        fileUploadRequest: FileUploadRequest
    ): String {
        // This blocks the calling thread and returns the same empty string on failure as
        // uploadFile.
        return runBlocking(uploadScope.coroutineContext) {
            return@runBlocking uploadFile(serialNumber, ssk, fileUploadRequest)
        }
    }

    @JvmStatic
    fun uploadReceipts(
        serialNumber: String,
        ssk: String,
        result: TransactionResult,
        completion: AsyncTaskWithResultCompletion<ReceiptsContainer>
    ) {
        // This returns at once, and completion runs on an IO thread. If the coroutine throws,
        // completion is never called and the exception goes to the scope's handler.
        uploadScope.launch {
            val output = uploadReceipts(serialNumber, ssk, result)
            completion.completed(output)
        }
    }

}
