// Stand-in for the printer library's firmware upgrade callback: the vendor SDK is not served; it receives one UpgradeStatus code.
package com.pos.printerlib.status;

public interface UpgradeStatusCallback {
    void onStatus(int status);
}
