/*
 * Selects between printing and printer-setting modes for a raw port.
 */
package com.starmicronics.stario10.rawport;

public enum RawPortMode {

    Print,

    PrinterSetting
}
