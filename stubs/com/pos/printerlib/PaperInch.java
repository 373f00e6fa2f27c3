// Stand-in for the printer library's paper width: the vendor SDK is not served; 3-inch paper is 576 dots wide at 203 dpi.
package com.pos.printerlib;

public enum PaperInch {
    INCH_3(576);

    public final int dots;

    PaperInch(int dots) {
        this.dots = dots;
    }
}
