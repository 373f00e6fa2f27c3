package com.brother.sdk.lmprinter;

import android.graphics.Bitmap;

import com.brother.sdk.lmprinter.setting.PrintSettings;
import app.brother.settings.GetStatusResult;

/**
 *  It implements functions that allow printing to the opened channels.
 */
interface PrinterBackend {

    /**
     * Opens the communication channel.
     */
     boolean open();

    /**
     * Closes the communication channel.
     */
    boolean close();

    /**
     * Prints a bitmap with the given settings.
     */
    PrintError print(Bitmap bitmap, PrintSettings printSettings);

    /**
     * Fetches the status of the printer.
     */
    GetStatusResult getStatus();

}
