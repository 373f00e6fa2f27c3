package com.starmicronics.daltario10

class DaltaRio10InUseException : DaltaRio10Exception {

    /**
     * errorCode stays None unless the two-argument constructor is used.
     */
    constructor(message: String) : super(message)

    constructor(message: String, errorCode: DaltaRio10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
