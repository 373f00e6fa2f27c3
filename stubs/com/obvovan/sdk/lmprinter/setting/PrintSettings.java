// Stand-in for the label-printer SDK's print settings: the vendor SDK is not served; what every model's settings share.
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

public interface PrintSettings {
    PrinterModel getPrinterModel();
}
