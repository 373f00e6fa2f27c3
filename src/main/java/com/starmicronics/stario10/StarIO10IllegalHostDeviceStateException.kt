/*
 * Exception with a message, and optionally an error code that is set after the message-only
 * constructor has run.
 */
package com.starmicronics.stario10

class StarIO10IllegalHostDeviceStateException : StarIO10Exception {

    constructor(message: String) : super(message)

    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
