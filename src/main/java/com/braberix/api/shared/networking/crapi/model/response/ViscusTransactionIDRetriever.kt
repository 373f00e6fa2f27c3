/*
 * A host response that names the transaction it created.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusTransactionIDRetriever {
    fun transactionID(): String
}
