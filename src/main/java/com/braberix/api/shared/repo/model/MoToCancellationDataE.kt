/*
 * Holds a MoTo cancellation as a flat row: amount, currency and message fields as strings
 * defaulting to empty, an attempt counter, a nullable lock date and a generatedId id.
 */
package com.braberix.api.shared.repo.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "MotoCancellationDataE")
open class MoToCancellationDataE {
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
}
