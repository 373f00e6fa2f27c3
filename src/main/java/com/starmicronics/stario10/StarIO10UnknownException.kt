/*
 * Exception type whose second constructor runs the message-only one, then sets the inherited
 * errorCode.
 */
package com.starmicronics.stario10

class StarIO10UnknownException : StarIO10Exception {
	constructor(message: String) : super(message)

    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
