/*
 * Holds an authentication outcome: the token constructor sets status "success" with an empty
 * message, while the code-and-message constructor sets status "error" and an empty token.
 * errorCode is assigned only by the error constructor, so reading it on a success instance throws.
 */
package com.braberix.api.shared

class AuthenticationResponse {
    var status: String = ""
    var accessToken: String
    var message: String
    lateinit var errorCode: Number

    constructor(accessToken: String) {
        status = "success"
        this.accessToken = accessToken
        message = ""
    }

    constructor(status: Int, message: String) {
        this.status = "success"
        errorCode = status
        this.accessToken = ""
        this.message = message
        this.status = "error"
    }
}
