/*
 * Builds an HTTP Authorization value from the fixed algorithm tag, a space and a lowercase hex
 * HMAC-SHA256 signature. The signed text joins request and device fields with the SHA-256 hex of
 * the body. buildAuthorization feeds buildStringToSign into hmacSha256Signature. All functions are
 * stateless companion members, so they need no setup or call order.
 */
package com.braberix.utils.crypto.microserviceauthentication

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

abstract class HpHmacSha256 {
    companion object {
        private const val HMACSHA256 = "HmacSHA256"
        private const val ALGORITHM = "HPV1-HMAC-SHA256"

        /**
         * Formats each byte as exactly two lowercase hex digits, and a negative byte such as -1
         * becomes "ff". A 32-byte digest or MAC therefore always gives 64 characters.
         */
        private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

        fun buildAuthorization(
            httpMethod: String,
            uri: String,
            serialNumber: String,
            manufacturer: String,
            deviceModel: String,
            terminalDateTime: String,
            ssk: String,
            body: String,
        ): String {
            return ALGORITHM + " " + hmacSha256Signature(
                buildStringToSign(
                    httpMethod,
                    uri,
                    serialNumber,
                    manufacturer,
                    deviceModel,
                    terminalDateTime,
                    body,
                ), ssk
            )
        }

        internal fun buildStringToSign(
            httpMethod: String,
            uri: String,
            deviceSerial: String,
            manufacturer: String,
            deviceModel: String,
            terminalDateTime: String,
            body: String,
        ): String {
            // The URI is lowercased and trimmed, but httpMethod goes in unchanged, so "get" and
            // "GET" sign differently.
            val normalizedUri = uri.lowercase().trim()
            // The field order and the "\n" separator define the exact signed text, and reordering
            // either changes every signature. Manufacturer and model are uppercased so their case
            // does not matter.
            return listOf(
                httpMethod,
                normalizedUri,
                deviceSerial.trim(),
                manufacturer.trim().uppercase(),
                deviceModel.trim().uppercase(),
                terminalDateTime.trim(),
                hashSHA256(body),
            ).joinToString("\n")
        }

        /**
         * Kotlin's toByteArray encodes as UTF-8, and an empty body is still hashed, so the last
         * line of the signed text is never empty.
         */
        internal fun hashSHA256(data: String): String = MessageDigest.getInstance("SHA-256")
            .digest(data.toByteArray())
            .toHex()

        /**
         * The key is the raw UTF-8 bytes of ssk, with no hex or base64 decoding.
         */
        internal fun hmacSha256Signature(data: String, ssk: String): String = Mac.getInstance(
            HMACSHA256)
            .also { mac ->
                mac.init(
                    SecretKeySpec(
                        ssk.toByteArray(),
                        HMACSHA256))
            }
            .doFinal(data.toByteArray())
            .toHex()
    }
}
