// Stand-in for the label-printer SDK's raw status: the vendor SDK is not served; the status bytes as the driver reported them.
package com.brother.sdk.lmprinter;

public class RawStatus {
    private final byte[] data;

    public RawStatus(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
