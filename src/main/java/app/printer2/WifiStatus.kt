/*
 * Decodes a status integer into three flags, using only its lowest byte.
 */
package app.printer2

import app.printer6.ByteFlag

class WifiStatus(status: Int) {
    /**
     * Each flag builds its own ByteFlag from the same byte and tests one of ByteFlag.flags against
     * it.
     */
    val isInfrastructureMode = ByteFlag(status.toByte()).has(ByteFlag.flags.infrastructureMode)
    val isConnectedWiredLan = ByteFlag(status.toByte()).has(ByteFlag.flags.connectedWiredLan)
    val isAPConnectionSucceeded = ByteFlag(status.toByte()).has(ByteFlag.flags.apConnectionSucceeded)


    override fun toString(): String =
        "isInfrastructureMode : ${isInfrastructureMode}, " +
        "isConnectedWiredLan : $isConnectedWiredLan, " +
        "isAPConnectionSucceeded : $isAPConnectionSucceeded"

}
