// Stand-in for the smart POS device API: the vendor SDK is not served; there is no printer or scanner behind it, so init and status report failure and scans end unsuccessful.
package com.cylalix.smartpos.tysmartposapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResult;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResultListener;

public final class ITYSmartPosApi {

    public interface PrinterInitCallback {
        void onResult(boolean connected);
    }

    private ITYSmartPosApi() {
    }

    public static ITYSmartPosApi get(Context context) {
        return new ITYSmartPosApi();
    }

    /** No device: no serial number. */
    public String getDeviceSN() {
        return "";
    }

    /** No printer: never 0 (ready). */
    public int getPrinterStatus() {
        return -1;
    }

    /** No printer: returns false and never calls back. */
    public boolean initPrinter(PrinterInitCallback callback) {
        return false;
    }

    public void releasePrinter() {
    }

    public void setPrinterParameters(Bundle parameters) {
    }

    public void setLineSpace(int lineSpace) {
    }

    public void appendBarcode(int type, String content) {
    }

    public void appendBitmap(Bitmap bitmap) {
    }

    public void appendPrintElement(PrintElement element) {
    }

    public void feedPaper(int lines) {
    }

    /** No printer: nothing is printed. */
    public boolean startPrintElement() {
        return false;
    }

    /** No scanner: the listener gets an unsuccessful result at once. */
    public void startScan(Bundle parameters, ScanResultListener listener) {
        listener.onResult(new ScanResult(-1, null));
    }

    public void stopScan() {
    }
}
