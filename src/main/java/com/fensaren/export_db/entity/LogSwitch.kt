/*
 * Pairs a funcID with an on/off status, defaulting to 0 and false.
 */
package com.fensaren.export_db.entity

data class LogSwitch (
    var funcID: Long = 0L,
    var status: Boolean = false
)
