/*
 * Exception carrying an optional error code and printer status, which only internal code can set.
 */
package com.starmicronics.stario10

import app.printer2.StarPrinterStatus

class StarIO10UnprintableException : StarIO10Exception {
    var status: StarPrinterStatus? = null
        internal set

    constructor(message: String) : super(message)

    /**
     * A one-argument call resolves to the public constructor, because Kotlin prefers the overload
     * that needs no defaults.
     */
    internal constructor(
        message: String,
        errorCode: StarIO10ErrorCode = StarIO10ErrorCode.None,
        status: StarPrinterStatus? = null
    ) : this(message) {
        this.errorCode = errorCode
        this.status = status
    }
}
