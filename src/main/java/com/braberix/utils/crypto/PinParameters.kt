/*
 * Models the PIN entry requests as a closed hierarchy, so a `when` over PinParameters can cover
 * online, unencrypted and offline PIN entry exhaustively.
 */
package com.braberix.utils.crypto

import com.pax.jemv.device.model.RsaPinKeyL2

sealed class PinParameters {
    /**
     * The online variant takes the PAN as raw bytes.
     */
    class OnlinePinPax(
        var title: String,
        var expectedPinLength: String,
        var pan: ByteArray,
        var timeout: Int
    ) : PinParameters()

    class NoEncryptionPax(
        var title: String,
        var expectedPinLength: String,
        var iccSlot: Byte,
        var mode: Byte,
        var timeOut: Int
    ) : PinParameters()

    /**
     * The offline variant adds an RSA PIN key to the unencrypted fields.
     */
    class OfflinePinPax(
        var title: String,
        var expectedPinLength: String,
        var iccSlot: Byte,
        var mode: Byte,
        var timeOut: Int,
        var rsaPinKeyIn: RsaPinKeyL2
    ) : PinParameters()
}
