/*
 * Describes a contactless kernel return code for the log; the codes are the ones the contactless
 * flow itself acts on.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

import com.braberix.api.shared.Logger

object PromptMsg {

    @JvmStatic
    fun getErrorMsg(ret: Int): String {
        val message = when (ret) {
            0 -> "Success"
            -2 -> "Card removed"
            -7 -> "Cancelled by user"
            -8 -> "Timeout"
            -11 -> "Transaction declined"
            -14 -> "PIN not entered"
            -23 -> "Use another interface"
            -30 -> "Program ID not matched"
            -40, -48 -> "Select the application again"
            else -> "Kernel error"
        }
        Logger.info("Contactless kernel result $ret: $message")
        return message
    }
}
