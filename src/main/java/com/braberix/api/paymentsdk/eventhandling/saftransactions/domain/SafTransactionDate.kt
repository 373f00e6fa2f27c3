/*
 * Wraps a transaction timestamp built from epoch milliseconds or a yyyyMMddHHmmssSSS string, and
 * always reads back as epoch milliseconds.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date when the saf transaction took place
 */
@JvmInline
value class SafTransactionDate private constructor(private val value: Date) {

    constructor(date: Long) : this(value = Date(date))

    /**
     * The text is read in the default time zone; input the pattern cannot parse makes parse throw
     * before the null check is reached.
     */
    constructor(date: String) : this(
        value = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).parse(date)
            ?: throw IllegalArgumentException("Invalid date format")
    )

    fun value(): Long = value.time
}
