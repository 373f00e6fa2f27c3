// Stand-in for the printer library's byte helper: the vendor SDK is not served; writes one byte as two hex digits.
package com.pos.printerlib.utils;

public final class PrintUtil {
    private PrintUtil() {
    }

    public static String byteToHexStr(byte b) {
        return String.format("%02x", b & 0xFF);
    }
}
