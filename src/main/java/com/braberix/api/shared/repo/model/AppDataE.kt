/*
 * A key/value row of app data (the downloaded configuration, the transaction counter, ...). The
 * newest row of a key is its current value.
 */
package com.braberix.api.shared.repo.model

import com.braberix.api.shared.repo.DatabaseKeys
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "AppDataE")
open class AppDataE {
    @DatabaseField(generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "key")
    var key: String = ""

    @DatabaseField(columnName = "value")
    var value: String? = null

    constructor()

    constructor(key: DatabaseKeys, value: String?) {
        this.key = key.key
        this.value = value
    }
}
