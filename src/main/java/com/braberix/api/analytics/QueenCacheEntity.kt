/*
 * Maps one row of the "cache" table, holding an unsent analytics payload with its target key and
 * its count of failed sends.
 */
package com.braberix.api.analytics

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "cache")
class QueenCacheEntity {

    /**
     * The ORM assigns the id on insert. It is read-only here so that later update and delete calls
     * reach the stored row.
     */
    @DatabaseField(uniqueIndex = true, columnName = "id", generatedId = true)
    var id = 0
        private set

    @DatabaseField(columnName = "key")
    var key = ""

    @DatabaseField(columnName = "payload")
    var payload = ""

    @DatabaseField(columnName = "attempts")
    var attempts = 0
}
