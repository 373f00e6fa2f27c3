/*
 * Gives the unique message id of the request last sent, so a response or a lost response can be
 * matched to it.
 */
package com.braberix.api.shared.retrievers

import com.braberix.api.shared.Result

interface UniqueMessageIdRetriever {
    fun retrieveUniqueMessageId(): Result<String>
}
