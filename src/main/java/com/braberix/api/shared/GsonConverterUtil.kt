/*
 * Declares string conversion helpers whose bodies always throw UnsupportedOperationException, for
 * any input including null.
 */
package com.braberix.api.shared

import kotlin.Deprecated

@Deprecated("Not supported: every conversion throws UnsupportedOperationException")
object GsonConverterUtil {
    fun toString(any: Any?): String {
        throw UnsupportedOperationException()
    }

    fun <T> fromString(string: String?, tClass: Class<T>): T {
        throw UnsupportedOperationException()
    }
}
