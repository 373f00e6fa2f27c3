/*
 * Carries out an HTTP POST for the reader and sends the outcome back to it. execute reads the
 * request URL and the encrypted body from the frame and posts them. The reply is wrapped as a
 * status plus raw HTTP-style bytes, while any exception becomes an error response instead. Either
 * way, a receive-response frame carrying that result is queued, and an opened connection is always
 * disconnected in the finally block.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.HttpConnectionHandler
import com.braberix.api.HttpPostResponse
import com.braberix.api.PostData
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.frames.framegenerator.ReceiveResponseFrameGenerator
import com.braberix.api.connection.responsetocardreader.CommonResponseToCardReader
import com.braberix.api.connection.responsetocardreader.ErrorResponseToCardReader
import com.braberix.api.connection.responsetocardreader.ResponseToCardReader
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.operations.SimpleDataHolderOperation
import java.text.MessageFormat
import javax.net.ssl.HttpsURLConnection

class PostRequestDatecsCommand(
    private val frame: Frame,
    private val maxFrameSize: MaxFrameSize,
    private val frameEnqueuer: FrameEnqueuer
) : DatecsCommand {

    /**
     * Lays the bytes out as a status line, a blank line, then the body. Code 200 with message "OK"
     * gives a 19-byte header, so a 100-byte body makes a 119-byte array with the body starting at
     * offset 19.
     */
    private fun generateResponseToCardReader(httpResponse: HttpPostResponse): ResponseToCardReader {
        var status = FrameStatus.EFT_SUCCESS
        val httpHeader = MessageFormat.format(
            "HTTP/1.1 {0} {1}\r\n\r\n",
            httpResponse.responseCode, httpResponse.responseMessage
        )
        Logger.log(LogLevel.Debug, httpHeader!!)

        val headerBytes = httpHeader.toByteArray(Charsets.UTF_8)

        var responseBytes = ByteArray(
            headerBytes.size + httpResponse.responseData.size
        )
        // An empty body switches the status to EFT_RECEIVING_ERROR and skips both copies.
        if (httpResponse.responseData.isNotEmpty()) {
            System.arraycopy(headerBytes, 0, responseBytes, 0, headerBytes.size)
            System.arraycopy(
                httpResponse.responseData,
                0,
                responseBytes,
                headerBytes.size,
                httpResponse.responseData.size
            )
        } else {
            status = FrameStatus.EFT_RECEIVING_ERROR
        }
        return CommonResponseToCardReader(status, responseBytes)
    }

    override fun execute(): Boolean {
        var responseToCardReader: ResponseToCardReader
        Logger.log(
            LogLevel.Debug,
            "Processing PostRequest"
        )
        // Dumps the incoming frame as hex at debug level before it is decoded into PostData.
        val frameData = frame.getData().let { Util.bytesToHexString(it, 0, it.size) }
        Logger.debug(frameData)
        val postData = PostData.create(frame)
        val data = postData.encryptedData
        val url = postData.httpRequestUrl

        var con: HttpsURLConnection? = null
        try {
            // The cast expects an HTTPS connection; a ClassCastException here, like any failure in
            // posting or reading, is caught and becomes an ErrorResponseToCardReader.
            con = HttpConnectionHandler.postToUrl(
                url,
                data
            ) as HttpsURLConnection
            val response = HttpConnectionHandler.readResponse(con)
            responseToCardReader = generateResponseToCardReader(response!!)
        } catch (e: Exception) {
            Logger.log(
                LogLevel.Debug,
                "Caught exception in post code: $e"
            )
            responseToCardReader = ErrorResponseToCardReader()
        } finally {
            if (con != null) {
                con.disconnect()
            }
        }

        return frameEnqueuer.enqueue(
            ReceiveResponseFrameGenerator(
                SimpleDataHolderOperation(responseToCardReader.toMap()),
                maxFrameSize
            )
        )
    }

}
