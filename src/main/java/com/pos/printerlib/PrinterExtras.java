/*
 * Declares an empty final class with no fields or methods.
 */
package com.pos.printerlib;

public final class PrinterExtras {
}
