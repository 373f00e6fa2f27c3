/*
 * Wraps a timestamp string that defaults to the epoch-millisecond time at construction.
 */
package com.fensaren.export_db.entity

data class LogDate (
    var log_date: String = System.currentTimeMillis().toString()
)
