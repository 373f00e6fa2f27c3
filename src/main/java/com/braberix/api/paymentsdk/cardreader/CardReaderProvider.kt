/*
 * The card reader hardware as CardReader drives it: open and close the readers named by a PAX
 * reader type, read one card from each interface, and beep on a read error.
 */
package com.braberix.api.paymentsdk.cardreader

import com.pax.dal.entity.EReaderType

interface CardReaderProvider {
    val readerOpened: Boolean
    fun open(reader: EReaderType)
    fun close(reader: EReaderType)
    fun readChipCard(): CardReaderData
    fun readContactlessCard(): CardReaderData
    fun readMagstripeCard(): CardReaderData
    fun beepError()
}
