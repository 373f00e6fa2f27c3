/*
 * The merchant's answer to a signature request: data is "true" when the signature was accepted.
 */
package com.braberix.api.shared.operations

class SignatureResultOperation(val accepted: Boolean) : OperationWithoutParameters() {
    val data: String
        get() = accepted.toString()

    override val type: Operations
        get() = Operations.signatureResult
}
