// Stand-in for the iMin printer SDK's bitmap helper (com.imin.printerlib.util), which no registry
// serves: tells whether a pixel prints black.
package com.imin.printerlib.util;

import android.graphics.Color;

public final class BmpUtils {
    private BmpUtils() {
    }

    /** 1 when the pixel's luminance is dark (below the midpoint), else 0. */
    public static int getPixelBlackWhiteValue(int pixel) {
        int gray = (int) (Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114);
        return gray < 128 ? 1 : 0;
    }
}
