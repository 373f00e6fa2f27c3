/*
 * Produces a unique message id by advancing the KSN counter and then reading the current KSN as
 * lowercase hex.
 */
package com.braberix.api.shared.networking.sdkapi

import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.uniquemessageid.CannotGenerateUniqueMessageId
import com.braberix.api.shared.networking.uniquemessageid.UniqueMessageIdGenerator
import com.braberix.api.shared.tlv.toHexString
import com.braberix.utils.crypto.ksn.CurrentKSN
import com.braberix.utils.crypto.ksn.KsnHandler

class SdkApiUniqueMessageIdGenerator(
    private val currentKSN: CurrentKSN,
    private val ksnHandler: KsnHandler
) : UniqueMessageIdGenerator {

    override fun generate(): Result<String> {

        // The increment must succeed before the KSN is read; a failed increment or a null KSN
        // gives a CannotGenerateUniqueMessageId error.
        if (!ksnHandler.increment()) return Result.Error(CannotGenerateUniqueMessageId())

        return currentKSN.get()?.let {
            Result.Success(it.toHexString().lowercase())
        } ?: Result.Error(CannotGenerateUniqueMessageId())
    }
}
