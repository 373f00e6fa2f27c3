// Stand-in for the Star printer SDK's command tables (the vendor SDK is not served): the Star line
// mode and ESC/POS bytes the printer callbacks send around a print job.
package app.command

import app.commands.SpeedCommands

private const val ESC: Byte = 0x1b
private const val GS: Byte = 0x1d
private const val RS: Byte = 0x1e
private const val DLE: Byte = 0x10
private const val EOT: Byte = 0x04

/** Star line mode. */
object StarLineCommandSets {
    /** ESC GS ETX 3 0 0: start of document. */
    fun start(): ByteArray = byteArrayOf(ESC, GS, 0x03, 0x03, 0x00, 0x00)
    /** ESC ACK SOH: automatic status request. */
    fun requestStatus(): ByteArray = byteArrayOf(ESC, 0x06, 0x01)
}

/** ETB counter: cleared before a job and stepped at its end, so a status read tells the job was printed. */
object MobileCommandSets {
    /** ESC RS E 0: clear the ETB counter. */
    fun prepare(): ByteArray = byteArrayOf(ESC, RS, 0x45, 0x00)
    /** ETB: step the ETB counter. */
    fun finish(): ByteArray = byteArrayOf(0x17)
}

object StatusCommands {
    /** ESC RS a 1: send the status on request. */
    fun prepare(): ByteArray = byteArrayOf(ESC, RS, 0x61, 0x01)
}

object PrinterSetupCommands {
    /** ESC @: initialize. */
    fun prepare(): ByteArray = byteArrayOf(ESC, 0x40)
    fun configure(highSpeed: Boolean, highDensity: Boolean): ByteArray =
        SpeedCommands.companion.buildModeSequence(highSpeed, highDensity).toByteArray()
}

/** ESC/POS emulation. */
object EscPosCommandSets {
    /** ESC @: initialize. */
    fun initialize(): ByteArray = byteArrayOf(ESC, 0x40)
    /** DLE EOT 1: real-time printer status. */
    fun requestStatus(): ByteArray = byteArrayOf(DLE, EOT, 0x01)
}

object CommandBlocks {
    /** ESC @: initialize. */
    fun prefix(): ByteArray = byteArrayOf(ESC, 0x40)
    /** ESC GS ETX 3 0 0: start of document. */
    fun start(): ByteArray = byteArrayOf(ESC, GS, 0x03, 0x03, 0x00, 0x00)
}

object CommandSequences {
    /** ESC RS E 0: clear the ETB counter. */
    fun prepare(): ByteArray = byteArrayOf(ESC, RS, 0x45, 0x00)
    /** ETB: step the ETB counter. */
    fun finish(): ByteArray = byteArrayOf(0x17)
    /** ESC ACK SOH: automatic status request. */
    fun requestStatus(): ByteArray = byteArrayOf(ESC, 0x06, 0x01)
}
