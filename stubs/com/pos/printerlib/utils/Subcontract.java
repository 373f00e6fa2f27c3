// Stand-in for the printer library's package splitter: the vendor SDK is not served; it cuts print data into packages of at most 1024 bytes.
package com.pos.printerlib.utils;

import java.util.Arrays;

public class Subcontract {
    private static final int PACKAGE_SIZE = 1024;

    public int packageCount;
    private byte[][] bytes = new byte[0][];

    public void goSubcontract(byte[] data) {
        packageCount = (data.length + PACKAGE_SIZE - 1) / PACKAGE_SIZE;
        bytes = new byte[packageCount][];
        for (int i = 0; i < packageCount; i++) {
            bytes[i] = Arrays.copyOfRange(data, i * PACKAGE_SIZE, Math.min(data.length, (i + 1) * PACKAGE_SIZE));
        }
    }

    public byte[][] getBytes() {
        return bytes;
    }

    public String bytesLog(byte[] data) {
        StringBuilder log = new StringBuilder();
        for (byte b : data) {
            log.append(' ').append(PrintUtil.byteToHexStr(b));
        }
        return log.toString();
    }
}
