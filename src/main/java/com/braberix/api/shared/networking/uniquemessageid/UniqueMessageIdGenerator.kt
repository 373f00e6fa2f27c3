/*
 * Makes the unique message id that tags an outgoing request.
 */
package com.braberix.api.shared.networking.uniquemessageid

import com.braberix.api.shared.Result

interface UniqueMessageIdGenerator {
    fun generate(): Result<String>
}
