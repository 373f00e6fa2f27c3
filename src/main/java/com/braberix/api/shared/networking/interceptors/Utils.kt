/*
 * Helpers shared by the signing interceptors. One reads a request body as UTF-8 text, and the
 * other computes a Base64 HmacSHA256 signature of that text. Both return an empty string instead
 * of throwing on the failures they catch.
 */
package com.braberix.api.shared.networking.interceptors

import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.RequestBody
import okio.Buffer

object Utils {

    fun bodyToString(request: RequestBody?) = try {
        val buffer = Buffer()
        // A null body leaves the buffer empty, so the result is the same empty string as on an
        // IOException.
        request?.writeTo(buffer)
        buffer.readUtf8()
    } catch (e: IOException) {
        ""
    }

    fun calculateHmac(sharedSecret: String, xml: String): String =
        try {
            hashHMAC256(sharedSecret, xml)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            ""
        }

    private fun hashHMAC256(secret: String, request: String): String {
        val hasher = Mac.getInstance("HmacSHA256")
        hasher.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val signatureBytes = hasher.doFinal(request.toByteArray(Charsets.UTF_8))

        // NO_WRAP keeps the Base64 text on one line, so it can be used as a header value.
        return Base64.encodeToString(signatureBytes, Base64.NO_WRAP)
    }
}
