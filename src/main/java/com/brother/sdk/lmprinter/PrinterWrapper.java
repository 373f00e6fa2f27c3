/*
 * Adapts a lower-level Printer object to the PrinterBackend interface. The connect helpers store a
 * port and address on the printer's PrinterInfo. print checks its arguments, maps the
 * PrintSettings onto that same PrinterInfo and only then runs the bitmap print. Every failure
 * becomes a PrintError or GetStatusError through ErrorCodeMapper, and log entries raised during a
 * print are gathered into a per-call list by collectErrors and joined into the returned message.
 * All methods share the one wrapped printer, so connecting, opening, printing and closing act on
 * it in turn.
 */
package com.brother.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import app.brother.settings.GetStatusResult;
import app.brother.settings.PrintSettingsWrapper;

import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;
import com.brother.ptouch.sdk.g;
import com.brother.ptouch.sdk.i_2;

import settings.PrintSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PrinterWrapper implements PrinterBackend {

    /**
     * The one Printer every method delegates to; getPrinter hands it to the anonymous Callable
     * built in print.
     */
    public com.brother.ptouch.sdk.Printer printer;

    public PrinterWrapper(com.brother.ptouch.sdk.Printer printer) {
        this.printer = printer;
    }

    @Override
    public boolean open() {
        return this.printer.I();
    }

    @Override
    public boolean close() {
        return this.printer.h();
    }

    @Override
    public PrintError print(Bitmap bitmap, PrintSettings printSettings) {
        List<Log> logs = new ArrayList<>();
        // The collectors are registered before any check, so log entries raised below, including
        // the null-bitmap error, land in logs and appear in the returned message.
        collectErrors(g.d(), logs);
        // A null bitmap is reported with the FilepathURLError code, and the settings are never
        // applied to the printer.
        if (bitmap == null) {
            logError(Log.Level.Error, "The argument \"bitmap\" is null.", PrintError.ErrorCode.FilepathURLError.getID(), g.b(), g.c());
            return buildPrintError(PrintError.ErrorCode.FilepathURLError, logs);
        }
        // The print call is wrapped in a Callable so executePrint can apply the settings first and
        // run it only if that succeeds.
        PrintError.ErrorCode errorCode = executePrint(printSettings, new Callable() {
            @Override
            public i_2 call() {
                return getPrinter(PrinterWrapper.this).y(bitmap);
            }
        });
        return buildPrintError(errorCode, logs);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Closing here ties release of the printer to garbage collection when the caller never
        // called close; the returned boolean is ignored.
        close();
    }

    public final void logError(Log.Level level, String message, int id, String fileName, int line) {
        g.f(level, message, id, fileName, line);
    }

    @Override
    public GetStatusResult getStatus() {
        PrinterStatus status = null;
        // A null status string leaves status null, so the result then carries only an error code;
        // a string PrinterStatus cannot parse returns PrinterNotFound at once.
        String statusString = this.printer.p();
        if (statusString != null) {
            try {
                status = new PrinterStatus(statusString);
            } catch (Exception e) {
                return new GetStatusResult(new GetStatusError(GetStatusError.ErrorCode.PrinterNotFound), null);
            }
        }
        // The error code comes from the b field of what Printer.q() returns, not from the status
        // string just read.
        GetStatusError.ErrorCode errorCode = ErrorCodeMapper.toGetStatusError(com.brother.ptouch.sdk.Printer.q().b);
        return new GetStatusResult(new GetStatusError(errorCode), status);
    }

    /**
     * The port and device string are stored in PrinterInfo before the adapter-specific call on the
     * printer.
     */
    public void connectBle(BluetoothAdapter bluetoothadapter, Context context, long timeout, String bleDevice) {
        applyPort(PrinterInfo.Port.BLE, bleDevice);
        this.printer.A(context, bluetoothadapter, timeout);
    }

    public void connectBluetooth(BluetoothAdapter bluetoothadapter, String macAddress) {
        applyPort(PrinterInfo.Port.BLUETOOTH, macAddress);
        this.printer.z(bluetoothadapter);
    }

    /**
     * For the network port only the port and address are stored; no further call is made on the
     * printer.
     */
    public void connectNet(String ipAddress) {
        applyPort(PrinterInfo.Port.NET, ipAddress);
    }

    public void connectUsb(UsbManager usbmanager) {
        // USB passes an empty setting, which applyPort never stores because USB falls into its
        // default branch.
        applyPort(PrinterInfo.Port.USB, "");
        this.printer.s(usbmanager);
    }

    public final void collectErrors(String tag, List<Log> logs) {
        // The mapper turns a numeric SDK error ID into a PrintError ID: the ID is looked up with
        // PrinterInfo.ErrorCode.valueFromID, converted by ErrorCodeMapper, and its getID returned,
        // so logged errors carry the same codes as the returned PrintError.
        g.g(tag, new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer errorId) {
                return ErrorCodeMapper.toPrintError(PrinterInfo.ErrorCode.valueFromID(errorId)).getID();
            }
        });
        // Each log emitted afterwards is appended to the caller's list, which is why print creates
        // a new list on every call.
        g.a(new Consumer<Log>() {
            @Override
            public void accept(Log log) {
                logs.add(log);
            }
        });
    }

    public final PrintError buildPrintError(PrintError.ErrorCode errorCode, List<Log> logs) {
        // The message is built from the same list that is returned, so the text and the log
        // entries always describe the same events.
        String message = Log.Companion.joinLogs(logs);
        return new PrintError(errorCode, message, logs);
    }

    public final void applyPort(PrinterInfo.Port port, String portSetting) {
        com.brother.ptouch.sdk.Printer p = this.printer;
        // Only the port field and the single address field matching that port are changed; other
        // fields of the fetched PrinterInfo keep their values.
        PrinterInfo pi = p.n();
        pi.b = port;
        switch (port) {
            case BLE:
                pi.h(portSetting);
                break;
            case BLUETOOTH:
                pi.d = portSetting;
                break;
            case NET:
                pi.c = portSetting;
                break;
            // USB and any other port store no address string.
            default:
                break;
        }
        p.E(pi);
    }

    public final PrintError.ErrorCode executePrint(PrintSettings printSettings, Callable callable) {
        i_2 result = null;
        PrintError.ErrorCode ret = null;

        // A missing settings object is reported as PrintSettingsError before anything is sent to
        // the printer.
        if (printSettings == null) {
            logError(Log.Level.Error, "The print settings is null.", PrintError.ErrorCode.PrintSettingsError.getID(), g.b(), g.c());
            return PrintError.ErrorCode.PrintSettingsError;
        }

        // SDK: apply print settings -> Execute printing
        if (!applySettings(printSettings)) {
            // When the settings are rejected, the callable never runs, and the error is read from
            // the b field of Printer.q() rather than from a print result.
            return toErrorCode(com.brother.ptouch.sdk.Printer.q());
        }

        try {
            // Any exception thrown by the callable is printed and swallowed, leaving result null,
            // which the next check reports as UnknownError.
            result = (i_2) callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null) {
            logError(Log.Level.Error, "Unexpected error.", PrintError.ErrorCode.UnknownError.getID(), g.b(), g.c());
            ret = PrintError.ErrorCode.UnknownError;
        } else {
            ret = toErrorCode(result);
        }
        return ret;
    }

    public final PrintError.ErrorCode toErrorCode(i_2 result) {
        return ErrorCodeMapper.toPrintError(result.b);
    }

    public static Printer getPrinter(PrinterWrapper printerWrapper) {
        return printerWrapper.printer;
    }

    public final boolean applySettings(PrintSettings settings) {
        // The settings are mapped onto the printer's PrinterInfo and handed back through E; its
        // boolean decides whether executePrint goes on to print.
        PrintSettingsWrapper settingsWrapper = new PrintSettingsWrapper(settings);
        PrinterInfo printerInfo = printer.n();
        PrinterSettingsMapper.mapSettings(settingsWrapper, printerInfo);
        return this.printer.E(printerInfo);
    }
}
