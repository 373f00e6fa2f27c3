/*
 * Wraps the Printer singleton in a single MHPrinter that renders layouts to bitmaps for printing,
 * cuts paper and tracks a connected flag. The private constructor initializes the printer and
 * registers this object as its status listener. From then on, onStatus sets isConnected and
 * reports to the connect listener and to the last print callback. print, cutPaper and getSerial
 * all check that flag first, and it starts true, so work is allowed before any status arrives.
 */
package com.fensaren.hardware.brand.tianyu;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;
import com.fensaren.hardware.IInterface.TianYuConnectListener;
import com.pos.printerlib.Printer;
import com.pos.printerlib.PrinterStatus;
import com.pos.printerlib.printview.BitmapPrintLine;
import com.pos.printerlib.printview.PrinterLayout;
import com.pos.printerlib.status.PrinterStatusCallback;
import com.pos.printerlib.utils.AppExecutors;

import java.util.List;

public class MHPrinter implements PrinterStatusCallback {
  private final String TAG = "TIANYU_PRINTER";

    /**
     * Starts true and is changed only by onStatus.
     */
    private boolean isConnected = true;


    /**
     * Callback from the most recent print call; onStatus forwards the status list to it only when
     * the list contains 3.
     */
    private PrinterStatusCallback printerStatusCallback;

    private TianYuConnectListener mConnectListener;

    public static MHPrinter getInstance() {
        return InstanceHolder.getInstance2();
    }

    public void init(Context context) {
    }

    public void print(PrinterLayout printerLayout, PrinterStatusCallback printerStatusCallback) {
        this.printerStatusCallback = printerStatusCallback;
        // The callback is stored before this check, so a call made while disconnected still
        // replaces the one that onStatus will notify.
        if (!isConnected()) return;
        if (printerLayout != null) {
            printerLayout.viewToBitmap(new PrinterLayout.ViewToBitmapListener() {
                @Override
                public void success(Bitmap bitmap) {
                    // Bitmap conversion reports back through the listener; the print line is built
                    // and submitted off the calling thread, on the disk IO executor.
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(bitmap);
                        Printer.getInstance().addBitmap(bitmapPrintLine);
                        Printer.getInstance().print(2);
                    });
                }

                @Override
                public void failure() {

                }
            });
        }
    }

    public void cutPaper() {
        if (!isConnected()) return;
        Printer.getInstance().cutPaper();
    }

    @Override
    public void onStatus(List<PrinterStatus> list) {
        // Checks run in order and later matches overwrite earlier ones: a list holding both 0 and
        // 5 leaves isConnected true, and the listener is told -1 and then 0.
        if (list.contains(0)) {
            isConnected = false;
            if (mConnectListener != null) {
                mConnectListener.onConnect(-1);
            }
        }
        if (list.contains(1)) {
            isConnected = false;
            if (mConnectListener != null) {
                mConnectListener.onConnect(-1);
            }
        }
        if (list.contains(4)) {
            isConnected = false;
            if (mConnectListener != null) {
                mConnectListener.onConnect(-1);
            }
        }
        if (list.contains(2)) {
            isConnected = false;
            if (mConnectListener != null) {
                mConnectListener.onConnect(-1);
            }
        }
        if (list.contains(5)) {
            isConnected = true;
            if (mConnectListener != null) {
                mConnectListener.onConnect(0);
            }
        }
        if (list.contains(8)) {
            isConnected = true;
            if (mConnectListener != null) {
                mConnectListener.onConnect(0);
            }
        }

        // Only this case forwards the status list to the print callback, and it also marks the
        // printer connected.
        if (list.contains(3)) {
            isConnected = true;
            if (printerStatusCallback != null) {
                printerStatusCallback.onStatus(list);
            }
            if (mConnectListener != null) {
                mConnectListener.onConnect(0);
            }
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    private MHPrinter() {
        // Concentration is set only when init reports success, and any exception from setting it
        // is swallowed; the listener is registered either way.
        boolean bret = Printer.getInstance().init(Utils.getApp());
        if (bret) {
            try {
                Printer.getInstance().setPrintConcentration(100);
            } catch (Exception ignore) {
            }
        }
        Printer.getInstance().setPrintListener(this);
    }

    public String getPrinterVersion() {
        return Printer.getInstance().getPrinterVersion();
    }

    public String getSerial() {
        // Returns an empty string while disconnected, otherwise a fixed label.
        if (!isConnected()) return "";

        return "TIANYU_PRINTER";
    }

    public void connectListener(TianYuConnectListener tianYuConnectListener) {
        mConnectListener = tianYuConnectListener;

    }

    /**
     * Holder idiom: instance is built when the JVM first initializes InstanceHolder, which happens
     * once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static MHPrinter instance = new MHPrinter();

        private InstanceHolder() {
        }

        public static MHPrinter getInstance2() {
            return instance;
        }
    }
}
