/*
 * Base StarIO10 exception: a message plus an error code, which stays None unless the two-argument
 * constructor sets it.
 */
package com.starmicronics.stario10

open class StarIO10Exception : java.lang.Exception {
    var errorCode = StarIO10ErrorCode.None
        internal set

    constructor(message: String) : super(message)

    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }

    /**
     * Appends the error code's name to the usual exception text.
     */
    override fun toString(): String {
        return String.format("%s errorCode: %s", super.toString(), errorCode.name)
    }
}
