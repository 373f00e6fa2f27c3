/*
 * Both values are fixed in init. The one-argument constructor leaves the cloud key null, and the
 * no-argument one also passes an empty secret.
 */
package com.braberix.api

/**
 * Credentials for the payment services: a shared secret and an optional cloud API key.
 */
class BraberixCredentials(sharedSecret: String, cloudApiKey: String?) {

    val sharedSecret: String

    val cloudApiKey: String?

    constructor(sharedSecret: String) : this(sharedSecret, null)

    constructor() : this("")

    init {
        this.sharedSecret = sharedSecret
        this.cloudApiKey = cloudApiKey
    }
}
