// Stand-in for the printer library's status callback: the vendor SDK is not served; it receives the list of PrinterStatus codes of a print run.
package com.pos.printerlib.status;

import com.pos.printerlib.PrinterStatus;

import java.util.List;

public interface PrinterStatusCallback {
    void onStatus(List<PrinterStatus> list);
}
