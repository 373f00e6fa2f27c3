/*
 * Forwards open, close, status and print calls to the PrinterBackend passed to its constructor and adds
 * no state of its own. b_2 hands an instance to callers only when opening it succeeded.
 */
package com.brother.sdk.lmprinter;

import android.graphics.Bitmap;

import com.brother.sdk.lmprinter.setting.PrintSettings;
import app.brother.settings.GetStatusResult;

/**
 *  It implements functions that allow printing to the opened channels.
 */
public class PrinterDriver {

    /**
     * Backend that receives every call; the constructor sets it.
     */
    public PrinterBackend backend;

    public PrinterDriver(PrinterBackend backend) {
        this.backend = backend;
    }

    /**
     * Opens the communication channel.
     * @return whether the channel could be opened
     */
    public Boolean openChannel() { return this.backend.open(); }

    /**
     * Closes the communication channel.
     */
    public void closeChannel() { this.backend.close();}

    /**
     * Fetches the status of the printer.
     * @return The status of the printer
     */
    public GetStatusResult getStatus() {
        return this.backend.getStatus();
    }

    /**
     * Prints a bitmap.
     * @param bitmap bitmap prepared for printing
     * @param printSettings Settings for printing.
     * @return Status of the print.
     */
    public PrintError printImage(Bitmap bitmap, PrintSettings printSettings) {
        // The backend's print result is returned as is.
        return this.backend.print(bitmap, printSettings);
    }

}
