// Stand-in for the smart POS scan listener: the vendor SDK is not served; receives one ScanResult.
package com.cylalix.smartpos.tysmartposapi.modules.scanner;

public interface ScanResultListener {
    void onResult(ScanResult result);
}
