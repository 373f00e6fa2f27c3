/*
 * Pins the bytes built for Star printer status requests and for the discovery broadcast. The
 * broadcast is 28 bytes: a 9-byte ASCII name, 7 zero bytes, 7 bytes of version text, one zero byte
 * and 4 fixed trailing bytes.
 */
package com.starmicronics.stario10.command

import org.junit.Assert.assertEquals
import org.junit.Test

/** The status and discovery requests sent to Star printers have their exact byte layout. */
class StarCommandsTest {

    @Test
    fun statusRequestsAreDleEotAndAutomaticStatusBack() {
        assertEquals(listOf<Byte>(0x10, 0x04, 0x04), StatusCommands.builder.realTimeStatus(StatusCommands.StatusNumber.N4))
        assertEquals(listOf<Byte>(0x1D, 0x61, 0x00), StatusCommands.builder.automaticStatusBack())
    }

    @Test
    fun broadcastCarriesNameVersionAndTrailerInFixedFields() {
        val bytes = CommandHelper.broadcastBuilder.buildBroadcast(CommandHelper.ProtocolVersion.V1_0_0).toByteArray()

        assertEquals(28, bytes.size)
        assertEquals("STR_BCAST", String(bytes, 0, 9))
        assertEquals(List(7) { 0.toByte() }, bytes.slice(9 until 16))
        assertEquals("RQ1.0.0", String(bytes, 16, 7))
        assertEquals(0.toByte(), bytes[23])
        assertEquals(listOf<Byte>(0x00, 0x1C, 0x64, 0x31), bytes.slice(24 until 28))
    }
}
