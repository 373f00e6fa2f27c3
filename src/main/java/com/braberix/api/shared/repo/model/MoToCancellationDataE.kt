/*
 * Holds a MoTo cancellation as a flat row: amount, currency and message fields as strings
 * defaulting to empty, an attempt counter, a nullable lock date and a generatedId id.
 */
package com.braberix.api.shared.repo.model

import q4.d_2
import w4.a_2
import java.util.Date

@a_2(tableName = "MotoCancellationDataE")
open class MoToCancellationDataE {
    @d_2(generatedId = true)
    var id: Int = 0
    @d_2(columnName = "attemptCounter")
    var attemptCounter: Int = 0
    @d_2(columnName = "lock")
    var lock: Date? = null
    @d_2(columnName = "amount")
    var amount: String = ""
    @d_2(columnName = "currency")
    var currency: String = ""
    @d_2(columnName = "f22")
    var f22: String = ""
    @d_2(columnName = "terminalDateTimeRef")
    var terminalDateTimeRef: String = ""
    @d_2(columnName = "transactionType")
    var transactionType: String = ""
    @d_2(columnName = "messageReasonCode")
    var messageReasonCode: String = ""
}
