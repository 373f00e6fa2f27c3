/*
 * Supplies the DUKPT cipher for a terminal. PAX devices get a PaxDukptCipher on the internal PED,
 * and other devices get null. Any exception while reaching the PED is logged and also turned into
 * null, which DukptEncryption treats as failure.
 */
package com.braberix.utils.crypto.dukpt.dukptencryption

import android.content.Context
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.pax.dal.entity.EPedType
import com.pax.neptunelite.api.NeptuneLiteUser

class DukptCipherFactory {
    companion object {
        fun generateInstance(context: Context, device: TerminalType): DukptCipher? {
            return if (device.isPax()) {
                try {
                    PaxDukptCipher(NeptuneLiteUser.getInstance().getDal(context).getPed(EPedType.INTERNAL)!!)
                } catch (e: Exception) {
                    Logger.info(e.message ?: "")
                    null
                }
            } else {
                null
            }
        }
    }
}
