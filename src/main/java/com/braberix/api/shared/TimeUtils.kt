/*
 * Turns a lifetime in seconds into an absolute expiry date, checks expiry against a
 * caller-supplied current date, and reformats compact yyyyMMddHHmmss strings into display text or
 * a Date. The output of getExpirationDate feeds isTokenExpired, which counts a null expiry as
 * expired.
 */
package com.braberix.api.shared

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class TimeUtils {
    companion object {
        /**
         * Calculate expiration date
         *
         * @param expiresInSeconds seconds string
         * @return expiry date instance, null if input is null, negative or not a number
         */
        fun getExpirationDate(expiresInSeconds: String?, currentDate: Date): Date? {
            if (expiresInSeconds != null) {
                try {
                    val seconds = expiresInSeconds.toLong()
                    // Negative values fall through to null; zero returns a date equal to
                    // currentDate.
                    if (seconds >= 0) {
                        // For example, "3600" with currentDate at t ms gives t + 3,600,000 ms.
                        return Date(currentDate.time + TimeUnit.SECONDS.toMillis(seconds))
                    }
                } catch (ignored: NumberFormatException) {
                }
            }
            return null
        }

        /**
         * Is a token expired?
         *
         * @param tokenExpirationDate expiry date
         * @return true if token expired
         */
        fun isTokenExpired(currentDate: Date, tokenExpirationDate: Date?): Boolean {
            // An expiry exactly equal to currentDate is not before it, so it counts as not
            // expired.
            return tokenExpirationDate?.before(currentDate) ?: true
        }

        // <editor-fold defaultstate="collapsed" desc="Dates">
        fun getValidDate(date: String?): String {
            // "20010911124600" gives "11.09.2001"; a null input yields "null.null.null" through
            // the string templates.
            return "${date?.substring(6, 8)}.${date?.substring(4, 6)}.${date?.substring(0, 4)}"
        }

        fun getValidTime(date: String?): String {
            // The same example gives "12:46".
            return "${date?.substring(8, 10)}:${date?.substring(10, 12)}"
        }

        fun getValidDatetime(date: String?): Date {
            // 20010911124600
            val cal = Calendar.getInstance()
            // A null date returns the current time from Calendar.getInstance in the default time
            // zone.
            if (date != null) {
                cal.set(
                    Calendar.YEAR, date.substring(0, 4).toInt()
                )
                // Calendar months are zero-based, so "09" becomes 8.
                cal.set(
                    Calendar.MONTH, date.substring(4, 6).toInt() - 1
                )
                cal.set(
                    Calendar.DAY_OF_MONTH, date.substring(6, 8).toInt()
                )
                cal.set(
                    Calendar.HOUR_OF_DAY, date.substring(8, 10).toInt()
                )
                cal.set(
                    Calendar.MINUTE, date.substring(10, 12).toInt()
                )
                cal.set(
                    Calendar.SECOND, date.substring(12, 14).toInt()
                )
                // This clears the milliseconds left over from the current time of
                // Calendar.getInstance.
                cal.set(
                    Calendar.MILLISECOND, 0
                )
            }
            return cal.time
        }
        //</editor-fold>
    }
}
