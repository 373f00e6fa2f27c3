/*
 * Maps one row of the "preferences" table, storing the serial, shared secret and device type used
 * to build API credentials.
 */
package com.braberix.api.analytics

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "preferences")
class QueenPreferencesEntity {

    @DatabaseField(uniqueIndex = true, columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "serial")
    var serial = ""

    @DatabaseField(columnName = "ssk")
    var ssk = ""

    @DatabaseField(columnName = "type")
    var type = ""
}
