/*
 * Narrows a requested set of card entry modes to what the terminal can read. The modes are bit
 * flags, as the PAX reader types count them: 1 magstripe, 2 chip, 4 contactless. A terminal
 * without a magstripe module loses the magstripe bit, so supported(7) gives 6 there.
 */
package com.braberix.api.paymentsdk.cardreader

import com.braberix.api.paymentsdk.InstancesManager

object AvailableCardEntryModes {
    private const val MAGSTRIPE = 0x01

    val isMagstripeAvailable: Boolean
        get() = InstancesManager.cardReaderCapabilities.hasMagstripeModule()

    fun supported(modes: Int): Int =
        if (isMagstripeAvailable) modes else modes and MAGSTRIPE.inv()
}
