// Stand-in for the printer library's data helper: the vendor SDK is not served; its raster test block is device data, so the block is empty.
package com.pos.printerlib.utils;

public final class DataUtils {
    private DataUtils() {
    }

    public static byte[] generateBlackBlock() {
        return new byte[0];
    }
}
