// Stand-in for the printer library's render callback: the vendor SDK is not served; it receives the bitmap drawn from a PrinterLayout.
package com.pos.printerlib;

import android.graphics.Bitmap;

public interface PrinterBitmapCallback {
    void onStatus(Bitmap bitmap);
}
