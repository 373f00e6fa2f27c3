// Stand-in for the printer library's centred text line: the vendor SDK is not served; PrinterLayout lays it out centred.
package com.pos.printerlib.printview;

public class MidTextPrintLine extends TextPrintLine {
}
