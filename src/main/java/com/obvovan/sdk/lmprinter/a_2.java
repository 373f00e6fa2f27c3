/*
 * Forwards open, close, status and print calls to the c backend passed to its constructor and adds
 * no state of its own. b_2 hands an instance to callers only when opening it succeeded.
 */
package com.obvovan.sdk.lmprinter;

import android.graphics.Bitmap;

import com.obvovan.sdk.lmprinter.setting.PrintSettings;
import app.brother.settings.GetStatusResult;

/**
 *  It implements functions that allow printing to the opened channels.
 */
public class a_2 {

    /**
     * Backend that receives every call; the constructor sets it.
     */
    public c a;

    public a_2(c backend) {
        this.a = backend;
    }

    /**
     * Opens the communication channel.
     * @return whether the channel could be opened
     */
    public Boolean c() { return this.a.a(); }

    /**
     * Closes the communication channel.
     */
    public void a() { this.a.b();}

    /**
     * Fetches the status of the printer.
     * @return The status of the printer
     */
    public GetStatusResult b() {
        return this.a.getStatus();
    }

    /**
     * Prints a bitmap.
     * @param bitmap bitmap prepared for printing
     * @param printSettings Settings for printing.
     * @return Status of the print.
     */
    public PrintError d(Bitmap bitmap, PrintSettings printSettings) {
        // The backend's print result is returned as is.
        return this.a.c(bitmap, printSettings);
    }

}
