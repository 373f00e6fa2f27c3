// Stand-in for the iMin printer SDK (com.imin.printerlib), which no registry serves. It keeps the
// settings it is given but does no device work: there is no printer behind it, so every status
// query answers -1 (not connected) and print calls send nothing.
package com.imin.printerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.TextPaint;

public class IminPrintUtils {

    public enum PrintConnectType {
        USB,
        BLUETOOTH,
        SPI
    }

    public interface PrinterStatusListener {
        void onStatus(int status);
    }

    public interface CommitListener {
        void onCommit();
    }

    private static IminPrintUtils instance;

    private final TextPaint textPaint = new TextPaint();
    private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;
    private int textSize = 24;
    private int textLineSpacing;

    private IminPrintUtils(Context context) {
    }

    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IminPrintUtils(context);
        }
        return instance;
    }

    /** No printer is present, so no model is reported. */
    public String getModel() {
        return "";
    }

    public void resetDevice() {
    }

    public void initPrinter(PrintConnectType type) {
    }

    public int getPrinterStatus(PrintConnectType type) {
        return -1;
    }

    public void getPrinterStatus(PrintConnectType type, PrinterStatusListener listener) {
        listener.onStatus(-1);
    }

    public Layout.Alignment getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(Layout.Alignment alignment) {
        this.textAlignment = alignment;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextLineSpacing() {
        return textLineSpacing;
    }

    public void setTextLineSpacing(int textLineSpacing) {
        this.textLineSpacing = textLineSpacing;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    /**
     * The style is dropped here, unlike size, alignment and line spacing, which this stub keeps
     * and returns; the iMin SDK applies such settings to what it prints next. The same goes for
     * the page format, margin, barcode and QR settings below.
     */
    public void setTextStyle(int style) {
    }

    public void setPageFormat(int format) {
    }

    public void setLeftMargin(int margin) {
    }

    public void setBarCodeWidth(int width) {
    }

    public void setBarCodeHeight(int height) {
    }

    public void setBarCodeContentPrintPos(int position) {
    }

    public void printBarCode(int type, String content, int align) {
    }

    public void setQrCodeSize(int size) {
    }

    public void setQrCodeErrorCorrectionLev(int level) {
    }

    public void printQrCode(String content, int align) {
    }

    public void printText(String text) {
    }

    public void printColumnsText(String[] texts, int[] widths, int[] aligns, int[] sizes) {
    }

    public void printSingleBitmap(Bitmap bitmap, int align) {
    }

    public void sendRAWData(byte[] data) {
    }

    public void printAndFeedPaper(int distance) {
    }

    public void enterPrinterBuffer(boolean clean) {
    }

    public void commitPrinterBuffer(CommitListener listener) {
    }

    public void fullCut() {
    }

    public void release() {
    }
}
