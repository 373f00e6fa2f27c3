/*
 * Storage contract: save a BinList, read the stored version, and check a Pan for prepaid status.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.domain

import com.braberix.api.shared.tlv.Pan

interface PrepaidBinListRepository {
    suspend fun save(binList: BinList): Boolean
    suspend fun getBinListVersion(): Int?
    suspend fun cardIsPrePaid(pan: Pan): Boolean
}
