/*
 * Builds printer command bytes for QR codes, text and paper cutting. The text, QR model and cut
 * builders write their parameters into shared arrays in EscPosCommands before concatenating them.
 * Those arrays keep the last values written, and calls from several threads share them. These
 * three builders return null when a checked parameter is out of range, while the QR code builder
 * always returns bytes.
 */
package printer.escpos

import java.nio.charset.Charset
import printutil.ByteArrayUtils

object PrinterCommandBuilder {
    /**
     * Assembles, in order, a fixed nine-byte header, the block ending in size, a fixed block, the
     * data block headed by pL and pH, the encoded data and a final fixed block.
     */
    fun buildQrCodeCommand(size: Int, qrData: String, charset: Charset): ByteArray {
        val qrDataBytes = qrData.toByteArray(charset)
        // pL/pH count the encoded data bytes plus the three function bytes
        val dataLength = qrDataBytes.size + 3
        // For 300 data bytes, dataLength is 303, so pL is 47 and pH is 1. pH wraps to zero once
        // dataLength reaches 65536.
        val pL = (dataLength % 256).toByte()
        val pH = (dataLength / 256).toByte()
        val qrSize = byteArrayOf(0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, size.toByte())
        val qrMode = byteArrayOf(0x1d, 0x28, 0x6b, pL, pH, 0x31, 0x50, 0x30)
        val errorLevel = byteArrayOf(0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x30)
        val print = byteArrayOf(0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30)

        val data = ArrayList<Byte>()
        data.addAll(byteArrayOf(0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00).toList())
        data.addAll(qrSize.toList())
        data.addAll(errorLevel.toList())
        data.addAll(qrMode.toList())
        data.addAll(qrDataBytes.toList())
        data.addAll(print.toList())

        return data.toByteArray()
    }

    fun buildQrModelCommand(nMode: Int, nTime1: Int, nTime2: Int): ByteArray? {
        if (nMode !in 0..1) return null
        if (nTime1 !in 0..255) return null
        if (nTime2 !in 0..255) return null
        // Writes the three validated parameters into the shared reserved23 array at indexes 2 to
        // 4.
        EscPosCommands.reserved23[2] = nMode.toByte()
        EscPosCommands.reserved23[3] = nTime1.toByte()
        EscPosCommands.reserved23[4] = nTime2.toByte()
        return ByteArrayUtils.concat(EscPosCommands.reserved23)
    }

    fun buildTextCommand(
        pszString: String?,
        encoding: String?,
        codepage: Int,
        nWidthTimes: Int,
        nHeightTimes: Int,
        nFontType: Int,
    ): ByteArray? {
        // Only codepage is range-checked, and nFontType is written unchecked. An encoding name
        // that Charset rejects makes the method return null, but a null encoding throws at the
        // non-null assertion.
        if (codepage !in 0..255) return null
        if (pszString == null || pszString.isEmpty()) return null
        var pbString: ByteArray? = try {
            pszString.toByteArray(Charset.forName(encoding!!))
        } catch (e: IllegalArgumentException) {
            return null
        }

        // const data
        val times: ByteArray = byteArrayOf(0x00, 0x01, 0x02, 0x03)
        val charWidth: ByteArray = byteArrayOf(0x00, 0x10, 0x20, 0x30)

        // var data
        EscPosCommands.charSize[2] = (charWidth[nWidthTimes] + times[nHeightTimes]).toByte()
        EscPosCommands.reserved14[2] = codepage.toByte()
        EscPosCommands.reserved06[2] = nFontType.toByte()

        // Codepage 0 puts enableChinese between the code page and font commands, and any other
        // codepage puts disableChinese there.
        if (codepage == 0) {
            return ByteArrayUtils.concat(
                EscPosCommands.charSize,
                EscPosCommands.reserved14,
                EscPosCommands.enableChinese,
                EscPosCommands.reserved06,
                pbString
            )
        } else {
            return ByteArrayUtils.concat(
                EscPosCommands.charSize,
                EscPosCommands.reserved14,
                EscPosCommands.disableChinese,
                EscPosCommands.reserved06,
                pbString
            )
        }
    }

    fun buildCutCommand(cut: Int): ByteArray? {
        if (cut !in 0..255) return null
        // Stores cut at index 3 of the shared cutWithFeed array, so the value persists for later
        // users of that array.
        EscPosCommands.cutWithFeed[3] = cut.toByte()
        return ByteArrayUtils.concat(EscPosCommands.cutWithFeed)
    }
}
