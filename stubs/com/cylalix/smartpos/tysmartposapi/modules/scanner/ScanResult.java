// Stand-in for the smart POS scan result: the vendor SDK is not served; resultCode 0 means a code was read into qrContent.
package com.cylalix.smartpos.tysmartposapi.modules.scanner;

public class ScanResult {
    private final int resultCode;
    private final String qrContent;

    public ScanResult(int resultCode, String qrContent) {
        this.resultCode = resultCode;
        this.qrContent = qrContent;
    }

    public int getResultCode() { return resultCode; }

    public String getQrContent() { return qrContent; }
}
