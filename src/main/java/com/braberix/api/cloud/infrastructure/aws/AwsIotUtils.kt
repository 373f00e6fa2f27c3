/*
 * Computes the SHA-256 digest of DER-encoded bytes and renders it as lowercase hex; any exception
 * returns an empty string instead of propagating.
 */
package com.braberix.api.cloud.infrastructure.aws

import java.security.MessageDigest

abstract class AwsIotUtils {

    companion object {
        @OptIn(ExperimentalStdlibApi::class)
        internal fun sha256FingerPrint(der: ByteArray): String {
            return try {
                val md = MessageDigest.getInstance("SHA-256")
                val digest = md.digest(der)
                digest.toHexString().lowercase()
            }catch (ex: Exception){
                return ""
            }
        }
    }
}
