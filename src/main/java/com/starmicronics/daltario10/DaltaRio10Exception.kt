package com.starmicronics.daltario10

/**
 * Base for every DaltaRio10 exception. errorCode can only be set inside this module.
 */
open class DaltaRio10Exception : java.lang.Exception {
    var errorCode = DaltaRio10ErrorCode.None
        internal set

    constructor(message: String) : super(message)

    constructor(message: String, errorCode: DaltaRio10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }

    /**
     * Appends the code name to the usual text, e.g.
     * "com.starmicronics.daltario10.DaltaRio10ArgumentException: Not supported interface. errorCode:
     * None".
     */
    override fun toString(): String {
        return String.format("%s errorCode: %s", super.toString(), errorCode.name)
    }
}
