/*
 * Mutable set of report request filters: currency, start and end date strings, time zone, and an
 * optional list of terminal serial numbers. Strings are stored as given, without checks.
 */
package com.braberix.api.shared

class ReportConfiguration {
    /**
     * Get currency to request
     */
    var currency: Currency = Currency.Unknown
        /**
         * Set currency to request
         */
        set

    /**
     * Get start date for request
     */
    var startDate: String = ""
        /**
         * Set start date for request
         */
        set

    /**
     * Get end date for request
     */
    var endDate: String = ""
        /**
         * Set end date for request
         */
        set

    /**
     * Get time zone to use
     */
    var timeZone: String = ""
        /**
         * Set time zone to use
         */
        set

    /**
     * Get terminal serial numbers to filter
     */
    var terminalSerialNumber: List<String>? = null
        /**
         * Set terminal serial numbers to filter
         */
        set

    /**
     * Leaves every field at its default: Currency.Unknown, empty strings and a null serial list.
     */
    constructor()

    /**
     * Assigns all five fields in one step. Omitting terminalSerialNumber keeps it null.
     */
    constructor(
        currency: Currency,
        startDate: String,
        endDate: String,
        timeZone: String,
        terminalSerialNumber: List<String>? = null
    ) {
        this.currency = currency
        this.startDate = startDate
        this.endDate = endDate
        this.timeZone = timeZone
        this.terminalSerialNumber = terminalSerialNumber
    }
}
