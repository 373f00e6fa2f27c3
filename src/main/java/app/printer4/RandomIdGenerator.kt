/*
 * Produces an eight-character hex id by hashing a random UUID with MD5.
 */
package app.printer4

import java.security.MessageDigest
import java.util.UUID

object RandomIdGenerator {

    fun randomId(): String {
        val bytes = UUID.randomUUID().toString().toByteArray()
        val digest = MessageDigest.getInstance("MD5").digest(bytes)
        val hexString = digest.joinToString("") { "%02x".format(it) }
        // The digest is 32 hex characters, so this keeps indices 12 to 19.
        val startIndex = (hexString.length / 2) - 4 // 取8位中间部分
        val endIndex = (hexString.length / 2) + 4
        return hexString.substring(startIndex, endIndex)
    }

}
