/*
 * Declares a suspending source that yields a card token wrapped in Result.
 */
package com.braberix.api.shared.retrievers

import com.braberix.api.shared.Result

interface CardTokenRetriever {
    suspend fun retrieveCardToken() : Result<String>
}
