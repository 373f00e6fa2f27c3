// Stand-in for the printer library's firmware framer: the vendor SDK is not served; it cuts the firmware into packages of at most 1024 bytes (packages is the last index), without the vendor's frame headers.
package com.pos.printerlib.utils;

public class UpgradeCon {
    public int packages = -1;
    private byte[][] bs = new byte[0][];

    public void go(byte[] firmware) {
        Subcontract split = new Subcontract();
        split.goSubcontract(firmware);
        bs = split.getBytes();
        packages = bs.length - 1;
    }

    public byte[][] getBs() {
        return bs;
    }
}
