/*
 * Keeps the per-transaction KSN state for a PAX terminal, holding the internal PED from the PAX
 * DAL and a PaxKsnHandler on BDK group 1. ksnStatus works as a flag. incKSN increments the KSN
 * through the handler only when no transaction is started, then marks one as started. Repeated
 * calls inside one transaction therefore reuse the same KSN until endOfTransaction clears the
 * flag.
 */
package com.braberix.utils.crypto.cryptolibrarystate

import android.content.Context
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.CryptoUtils
import com.braberix.utils.crypto.CryptoInitializationException
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.ksn.PaxKsnHandler
import com.pax.dal.IDAL
import com.pax.dal.IPed
import com.pax.dal.entity.EPedType
import com.pax.dal.exceptions.PedDevException
import com.pax.neptunelite.api.NeptuneLiteUser

class CryptoLibraryStatePax : CryptoLibraryState {

    internal lateinit var ped: IPed

    private var context: Context? = null
    var ksnStatus: Int = UNINITIATED_TRANSACTION
    internal var paxKsnHandler: PaxKsnHandler

    @Throws(CryptoInitializationException::class)
    constructor(context: Context?) {
        // ped is lateinit, so initialize must run before the handler is built from it; if
        // initialize throws, construction fails with CryptoInitializationException.
        initialize(context)
        paxKsnHandler = PaxKsnHandler(ped, BDK_GROUP_INDEX)
    }

    constructor(dal: IDAL) {
        ped = dal.getPed(EPedType.INTERNAL)
        paxKsnHandler = PaxKsnHandler(ped, BDK_GROUP_INDEX)
    }

    override fun endOfTransaction(): Boolean {
        ksnStatus = UNINITIATED_TRANSACTION
        return true
    }

    override fun incKSN(): Boolean {
        // The KSN was already incremented in this transaction, so report success without touching
        // it again.
        if (ksnStatus == INITIALIZED_TRANSACTION) {
            return true
        }
        return try {
            paxKsnHandler.increment()
            // Reached only after a successful increment, so a PedDevException leaves the status
            // unchanged and the next call tries again.
            startTransaction()
            true
        } catch (e: PedDevException) {
            Logger.error(e)
            false
        }
    }

    fun initialize(context: Context?) {
        try {
            if (context != null) {
                this.context = context
            }

            // A null context fails at context!! and, like any DAL error, is rethrown as
            // CryptoInitializationException, with an empty message if the cause had none.
            ped = getPed(context!!)
        } catch (e: Exception) {
            throw CryptoInitializationException(e.message.orEmpty())
        }
    }

    override fun setContext(context: Context?) {
        if (context != null) {
            this.context = context
            try {
                // Failures are only logged here, and the previously obtained ped stays in place.
                ped = getPed(context)
            } catch (e: Exception) {
                Logger.info(e.message ?: "")
            }
        }
    }

    override fun startTransaction(): Boolean {
        ksnStatus = INITIALIZED_TRANSACTION
        return true
    }

    internal fun getPed(context: Context): IPed {
        return NeptuneLiteUser.getInstance().getDal(context).getPed(EPedType.INTERNAL)
    }

    companion object {

        const val THREE_KEY_BITS_LENGTH = 192

        @Suppress("SpellCheckingInspection")
        const val TWO_KEY_BITS_LENGTH = 128

        const val ONE_KEY_BITS_LENGTH = 64

        /**
         * Can read TWENTY_FOUR_ZEROS even though it is declared later, because a const val is a
         * compile-time constant inlined where it is used.
         */
        val TWENTY_FOUR_ZEROS_BYTES = CryptoUtils.toByteArray(TWENTY_FOUR_ZEROS)

        @Suppress("SpellCheckingInspection")
        const val TWENTY_FOUR_ZEROS = "000000000000000000000000"

        private const val INITIALIZED_TRANSACTION = 1
        const val UNINITIATED_TRANSACTION = 0

        const val BDK_GROUP_INDEX: Byte = 1
        const val DIVERSIFIED_KEY_INDEX: Byte = 0x00
        const val DUKPT_DES_KEY_OPERATION: Byte = 0x01
        const val KEYBOARD_ORDER_NOT_RANDOM = false
        const val DISPLAY_ENTERED_PIN_WITH_ASTERISKS = true
        /**
         * Upper bound on the bytes in one PED DUKPT call; PaxDukptCipher.getNextBlockSize splits
         * longer input into chunks of this size.
         */
        const val MAXIMUN_INPUT_ARRAY_CIPHER_LENGTH = 2048

        const val TIK_KEY_SLOT: Byte = 0x07
    }
}
