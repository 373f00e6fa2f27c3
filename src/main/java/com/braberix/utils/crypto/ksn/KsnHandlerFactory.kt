/*
 * Builds a PAX KSN handler on the internal PED for index 1, with no terminal check and no error
 * handling, so DAL failures reach the caller.
 */
package com.braberix.utils.crypto.ksn

import android.content.Context
import com.pax.dal.entity.EPedType
import com.pax.neptunelite.api.NeptuneLiteUser

abstract class KsnHandlerFactory {
    companion object {
        fun generateInstance(context: Context): KsnHandler {
            return PaxKsnHandler(NeptuneLiteUser.getInstance().getDal(context).getPed(EPedType.INTERNAL), 1)
        }
    }
}
