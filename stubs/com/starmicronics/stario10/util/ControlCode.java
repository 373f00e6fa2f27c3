// Stand-in for the Star SDK's control codes: the vendor SDK is not served; the ASCII control characters its commands are built from.
package com.starmicronics.stario10.util;

public enum ControlCode {
    NULL((byte) 0x00),
    SOH((byte) 0x01),
    ETX((byte) 0x03),
    EOT((byte) 0x04),
    ACK((byte) 0x06),
    LF((byte) 0x0A),
    DLE((byte) 0x10),
    NAK((byte) 0x15),
    ETB((byte) 0x17),
    ESC((byte) 0x1B),
    FS((byte) 0x1C),
    GS((byte) 0x1D),
    RS((byte) 0x1E);

    private final byte code;

    ControlCode(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
