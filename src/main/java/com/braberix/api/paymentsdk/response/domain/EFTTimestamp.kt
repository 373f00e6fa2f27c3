/*
 * Wraps a Date used as a transaction timestamp, built from an existing Date or parsed from a
 * yyyyMMddHHmmss string.
 */
package com.braberix.api.paymentsdk.response.domain

import java.text.SimpleDateFormat
import java.util.Date

@JvmInline
value class EFTTimestamp private constructor(private val value: Date) {
    fun date(): Date = value

    companion object {
        // Missing or unparsable values fall back to the current time.
        fun create(value: String?): EFTTimestamp {
            return try {
                EFTTimestamp(
                    when {
                        // A fresh SimpleDateFormat on each call is never shared between threads,
                        // and its default lenient parsing uses the default time zone, so for
                        // example a month field of 13 rolls into the next year instead of failing.
                        value.isNullOrBlank() -> Date()
                        else -> SimpleDateFormat("yyyyMMddHHmmss").parse(value)
                    },
                )
            } catch (e: Exception) {
                // The error is only printed, never rethrown, so the string form of create always
                // returns a timestamp.
                e.printStackTrace()
                EFTTimestamp(Date())
            }
        }

        fun create(value: Date) = EFTTimestamp(value)
    }
}
