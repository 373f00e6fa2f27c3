/*
 * Turns a binary frame into the settings for an HTTP post and splits the stored raw HTTP request
 * into its header and body. create reads fixed-width fields from the frame in a set order, then
 * the variable-length hosts and body whose lengths those fields give. encryptedData and
 * httpRequestUrl both rebuild the header from data on every call by cutting at the first blank
 * line (CRLF CRLF), so data must hold a full request with a request line.
 */
package com.braberix.api

import com.braberix.api.domain.Frame
import com.braberix.api.shared.Formats
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util

import java.io.ByteArrayInputStream

data class PostData(
    val timeout: Int,
    val mainHost: String,
    val mainPort: Short,
    val secondaryHost: String,
    val secondaryPort: Short,
    val data: ByteArray
) {

    /**
     * Takes the ports as text; toShort throws NumberFormatException when a port is not numeric or
     * falls outside -32768..32767.
     */
    constructor(
        timeout: Int,
        mainHost: String,
        mainPort: String,
        secondaryHost: String,
        secondaryPort: String,
        data: ByteArray
    ) : this(
        timeout,
        mainHost,
        mainPort.toShort(),
        secondaryHost,
        secondaryPort.toShort(),
        data
    )

    private val header: String
        get() = String(data, Charsets.UTF_8).split("\r\n\r\n".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0]

    val encryptedData: ByteArray
        get() {
            // The body starts after the header plus the 4 separator bytes, so a 16-character
            // header puts the body at index 20; header length counts chars, so this equals a byte
            // offset only when the header is single-byte text.
            val bodyOffset = header.length + 4
            val encryptedData = ByteArray(data.size - bodyOffset)
            System.arraycopy(data, bodyOffset, encryptedData, 0, data.size - bodyOffset)
            return encryptedData
        }

    val httpRequestUrl: String
        get() {
            val rqHeaders = header.split("\r\n".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // The second space-separated token of a request line such as "POST /pay HTTP/1.1" is
            // "/pay", which is joined to the main host and port only.
            val rqUrl =
                rqHeaders[0].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            val url = "https://" + mainHost + ":" + mainPort + rqUrl
            Logger.log(LogLevel.Debug, "http request: $url")
            return url
        }

    companion object {
        fun create(frame: Frame): PostData {
            val data = ByteArrayInputStream(frame.getData())

            // Each read advances the stream, so the field order here must match the frame layout
            // exactly.
            val mainPort = Util.readFromStream(data, 2, Formats.BINARY)
            val secondaryPort = Util.readFromStream(data, 2, Formats.BINARY)
            val timeout = Util.binaryToInt(Util.readBytes(data, 2))
            val mainHostLength = Util.binaryToInt(
                Util.readBytes(data, 1)
            )

            val secondaryHostLength = Util.binaryToInt(
                Util.readBytes(data, 1)
            )
            val length = Util.binaryToInt(
                Util.readBytes(data, 2)
            )
            val mainServer = Util.readFromStream(
                data,
                mainHostLength,
                Formats.ALPHA
            )
            val secondaryServer =
                Util.readFromStream(
                    data,
                    secondaryHostLength,
                    Formats.ALPHA
                )
            val body = Util.readBytes(data, length)

            return PostData(
                timeout,
                mainServer!!,
                mainPort!!,
                secondaryServer!!,
                secondaryPort!!,
                body!!
            )
        }
    }
}
