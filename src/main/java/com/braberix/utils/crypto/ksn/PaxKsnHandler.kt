/*
 * Reads and advances the DUKPT KSN that the PED holds for one key index. PED errors are logged
 * with their message and reported as null from get and false from increment, instead of being
 * thrown.
 */
package com.braberix.utils.crypto.ksn

import com.braberix.api.shared.Logger
import com.pax.dal.IPed
import com.pax.dal.exceptions.PedDevException

class PaxKsnHandler(private val ped: IPed, private val bdkIndex: Byte) : KsnHandler {

    override fun get(): ByteArray? {
        return try {
            ped.getDUKPTKsn(bdkIndex)
        } catch (e: PedDevException) {
            Logger.error("Error getting KSN: " + e.message)
            null
        }

    }

    override fun increment(): Boolean {
        return try {
            ped.incDUKPTKsn(bdkIndex)
            true
        } catch (e: PedDevException) {
            Logger.error("Error incrementing KSN: " + e.message)
            false
        }

    }
}
