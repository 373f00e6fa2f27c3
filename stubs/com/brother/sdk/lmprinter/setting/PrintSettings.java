// Stand-in for the label-printer SDK's print settings: the vendor SDK is not served; what every model's settings share.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public interface PrintSettings {
    PrinterModel getPrinterModel();
}
