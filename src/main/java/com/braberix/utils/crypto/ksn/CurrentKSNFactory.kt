/*
 * Supplies a KSN reader bound to the internal PED only on PAX terminals, and returns null for
 * other terminals or when the PED can't be reached.
 */
package com.braberix.utils.crypto.ksn

import android.content.Context
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed
import com.pax.dal.entity.EPedType
import com.pax.dal.exceptions.PedDevException
import com.pax.neptunelite.api.NeptuneLiteUser

class CurrentKSNFactory {
    companion object {
        @JvmStatic
        fun generateInstance(device: TerminalType, context: Context) : CurrentKSN? {
            return if (device.isPax) {
                val ped: IPed? = getPed(context) ?: return null
                // Index 1 matches the BDK group index that IpekWriterPax writes the key to.
                PaxKsnHandler(ped!!, 1)
            } else {
                null
            }
        }

        fun getPed(context: Context): IPed? {
            try {
                val dal = NeptuneLiteUser.getInstance().getDal(context)
                return dal.getPed(EPedType.INTERNAL)

            } catch (e: PedDevException) {
                // Only PedDevException is turned into null; other failures from the DAL still
                // propagate.
                return null
            }

        }
    }
}
