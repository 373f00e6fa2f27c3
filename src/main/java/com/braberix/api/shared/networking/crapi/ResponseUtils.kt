/*
 * Maps server HTTP statuses to financial outcomes: 200 is authorised, 403 is declined and anything
 * else has failed. A text-aware overload refines the result for a 200.
 */
package com.braberix.api.shared.networking.crapi

import com.braberix.api.shared.FinancialStatus

import java.net.HttpURLConnection

@Suppress("MagicNumber")
object ResponseUtils {
    @JvmStatic
    fun getFinancialStatus(httpStatus: Int): FinancialStatus {
        return when (httpStatus) {
            HttpURLConnection.HTTP_OK -> FinancialStatus.AUTHORISED
            HttpURLConnection.HTTP_FORBIDDEN -> FinancialStatus.DECLINED
            else -> FinancialStatus.FAILED
        }
    }

    /**
     * With a 200, only the exact text Successful is authorised directly. Any other text has its
     * spaces turned into underscores and is parsed, so Not Approved becomes Not_Approved before
     * FinancialStatus.parse.
     */
    @JvmStatic
    fun getFinancialStatus(httpStatus: Int, responseText: String): FinancialStatus {
        return when (httpStatus) {
            HttpURLConnection.HTTP_OK -> {
                when (responseText) {
                    "Successful" -> FinancialStatus.AUTHORISED
                    else -> FinancialStatus.parse(normalizeResponseText(responseText))
                }
            }
            HttpURLConnection.HTTP_FORBIDDEN -> FinancialStatus.DECLINED
            else -> FinancialStatus.FAILED
        }
    }

    @JvmStatic
    private fun normalizeResponseText(text: String): String {
        return text.replace(' ', '_')
    }
}
