/*
 * Holds a reversal record with the same string, counter and lock fields as the MoTo cancellation
 * entity, plus originalGuid and customerReference; strings default to empty and lock to null.
 */
package com.braberix.api.shared.repo.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * The tableName passed here is CancellationDataE, which differs from the class name.
 */
@DatabaseTable(tableName = "CancellationDataE")
open class ReversalDataE {
    @DatabaseField(generatedId = true)
    var id: Int = 0
    @DatabaseField(columnName = "attemptCounter")
    var attemptCounter: Int = 0
    @DatabaseField(columnName = "lock")
    var lock: Date? = null
    @DatabaseField(columnName = "amount")
    var amount: String = ""
    @DatabaseField(columnName = "currency")
    var currency: String = ""
    @DatabaseField(columnName = "f22")
    var f22: String = ""
    @DatabaseField(columnName = "terminalDateTimeRef")
    var terminalDateTimeRef: String = ""
    @DatabaseField(columnName = "transactionType")
    var transactionType: String = ""
    @DatabaseField(columnName = "messageReasonCode")
    var messageReasonCode: String = ""
    @DatabaseField(columnName = "originalGuid")
    var originalGuid: String = ""
    @DatabaseField(columnName = "customerReference")
    var customerReference: String = ""
}
