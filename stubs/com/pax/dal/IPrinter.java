// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

/** The terminal's receipt printer. */
public interface IPrinter {
    void init();

    void printBitmap(android.graphics.Bitmap bitmap);

    /** Prints what was given and returns the printer status: 0 printed, 1 busy, other values a problem. */
    int start();
}
