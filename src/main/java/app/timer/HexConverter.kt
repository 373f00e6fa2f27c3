/*
 * Formats bytes as uppercase hexadecimal, two digits per byte, with no separators.
 */
package app.timer

abstract class HexConverter {
    companion object {
        fun toHex(bytes: ByteArray): String = buildString {
            for (byte in bytes) {
                append("%02X".format(byte))
            }
        }
    }
}
