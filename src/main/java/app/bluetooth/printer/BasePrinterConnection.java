/*
 * Base for printer connections that keeps the printerInfo and printer passed in by subclasses,
 * plus lastStatus and flags for stream state, connection and initialization. The flags are static,
 * so setting them through any instance changes them for every connection of either subclass.
 */
package app.bluetooth.printer;

import com.brother.ptouch.sdk.i_2;
import com.brother.ptouch.sdk.k_2;

public abstract class BasePrinterConnection implements PrinterConnection {
    public BasePrinterConnection(i_2 printerInfo, k_2 printer) {
        this.printerInfo = printerInfo;
        this.printer = printer;
    }
    public void resetInitialized() {
        initialized = false;
    }
    public boolean isInitialized() {
        return initialized;
    }

    public void setConnected(boolean connected) {
        BasePrinterConnection.connected = connected;
    }

    public static boolean outputOpen = false;
    public static boolean inputOpen = false;
    public static boolean connected = false;
    public static boolean initialized = false;
    public void setInitialized(boolean initialized) {
        BasePrinterConnection.initialized = initialized;
    }

    public final i_2 printerInfo;
    public final k_2 printer;

    public int lastStatus;
}
