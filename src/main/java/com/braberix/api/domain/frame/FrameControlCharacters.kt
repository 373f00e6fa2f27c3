/*
 * Names control characters by integer code; byte narrows each to one byte.
 */
package com.braberix.api.domain.frame

enum class FrameControlCharacters(val value: Int) {
    STX(2),
    ETX(3),
    EOT(4),
    ENQ(5),
    ACK(6),
    DLE(16),
    NAK(21),
    ETB(23),
    REQ(48),
    RES(49);

    val byte: Byte get() = value.toByte()
}
