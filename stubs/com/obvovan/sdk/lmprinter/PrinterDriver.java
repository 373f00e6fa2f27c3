// Stand-in for the label-printer SDK's driver: the vendor SDK is not served; there is no native driver behind it, so every print fails.
package com.obvovan.sdk.lmprinter;

import android.graphics.Bitmap;

import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.util.Collections;

public class PrinterDriver {

    public PrintError printImage(Bitmap bitmap, PrintSettings settings) {
        return new PrintError(PrintError.ErrorCode.UnknownError, "The label printer driver is not available.", Collections.emptyList());
    }
}
