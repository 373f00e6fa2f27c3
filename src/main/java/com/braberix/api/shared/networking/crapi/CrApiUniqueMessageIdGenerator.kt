/*
 * Supplies the unique message id for outgoing requests from the current KSN. The generator and
 * retriever entry points both return the same lowercase hex string, or a
 * CannotGenerateUniqueMessageId error when no KSN is available.
 */
package com.braberix.api.shared.networking.crapi

import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.uniquemessageid.CannotGenerateUniqueMessageId
import com.braberix.api.shared.networking.uniquemessageid.UniqueMessageIdGenerator
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import com.braberix.api.shared.tlv.toHexString
import com.braberix.utils.crypto.ksn.CurrentKSN

class CrApiUniqueMessageIdGenerator(
    private val currentKSN: CurrentKSN
) : UniqueMessageIdGenerator, UniqueMessageIdRetriever {
    override fun generate(): Result<String> {
        return getKsn()
    }

    override fun retrieveUniqueMessageId(): Result<String> {
        return getKsn()
    }

    /**
     * Lowercasing keeps the id in one case, whatever case toHexString uses for its digits.
     */
    internal fun getKsn(): Result<String> {
        return currentKSN.get()
            ?.let { Result.Success(it.toHexString().lowercase()) }
            ?: Result.Error(CannotGenerateUniqueMessageId())
    }
}
