/*
 * Holds a reversal record with the same string, counter and lock fields as the MoTo cancellation
 * entity, plus originalGuid and customerReference; strings default to empty and lock to null.
 */
package com.braberix.api.shared.repo.model

import li.Serializer2
import q4.d_2
import w4.a_2
import java.util.Date

/**
 * The tableName passed here is CancellationDataE, which differs from the class name.
 */
@a_2(tableName = "CancellationDataE")
@Serializer2
open class ReversalDataE {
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
    @d_2(columnName = "originalGuid")
    var originalGuid: String = ""
    @d_2(columnName = "customerReference")
    var customerReference: String = ""
}
