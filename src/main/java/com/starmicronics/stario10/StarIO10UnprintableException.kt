package com.starmicronics.stario10

import app.printer2.PrinterStatus2

class StarIO10UnprintableException : StarIO10Exception {
    var status: PrinterStatus2? = null
        internal set

    constructor(message: String) : super(message)

    /**
     * A call with only a message picks the public constructor, so status then stays null.
     */
    internal constructor(
        message: String,
        errorCode: StarIO10ErrorCode = StarIO10ErrorCode.None,
        status: PrinterStatus2? = null
    ) : this(message) {
        this.errorCode = errorCode
        this.status = status
    }
}
