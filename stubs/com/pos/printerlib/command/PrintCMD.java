// Stand-in for the printer library's command table: the vendor SDK is not served; its command bytes are unknown, so each command is empty and the stand-in port sends nothing.
package com.pos.printerlib.command;

public final class PrintCMD {
    private static final byte[] NONE = new byte[0];

    private PrintCMD() {
    }

    public static byte[] reset() { return NONE; }

    public static byte[] queryStatus() { return NONE; }

    public static byte[] cutPaper() { return NONE; }

    public static byte[] cutPaper(boolean full) { return NONE; }

    public static byte[] stopPrint() { return NONE; }

    public static byte[] getVersionInfo() { return NONE; }

    public static byte[] setConcentration(int concentration) { return NONE; }

    public static byte[] requestUpdateFW() { return NONE; }

    public static byte[] getFirstFrame() { return NONE; }

    public static byte[] getEndFrame() { return NONE; }
}
