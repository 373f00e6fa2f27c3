package com.starmicronics.daltario10

class DaltaRio10UnsupportedModelException : DaltaRio10Exception {
	constructor(message: String) : super(message)

    /**
     * errorCode is assigned after the message-only constructor has run.
     */
    constructor(message: String, errorCode: DaltaRio10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
