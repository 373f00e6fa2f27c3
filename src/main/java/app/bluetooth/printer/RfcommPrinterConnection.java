/*
 * Opens a printer link as an RFCOMM socket to an already-bonded device and holds its input and
 * output streams. open() runs findBondedDevice, createSocket, connectSocket and openStreams,
 * stopping at the first failure or whenever Printer.w() returns true between steps, and each
 * failure stores an error code in printerInfo.b. Socket, streams, device and config are static, as
 * are the inherited flags, so every instance shares one link. close() tears the link down unless
 * it is both initialized and connected.
 */
package app.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import app.bluetooth.util.DebugLog;

import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;
import com.brother.ptouch.sdk.h_2;
import com.brother.ptouch.sdk.i_2;
import com.brother.ptouch.sdk.k_2;
import com.brother.sdk.lmprinter.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class RfcommPrinterConnection extends BasePrinterConnection {
    private static final String TAG = "Brother Print SDK";
    public static final UUID RFCOMM_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    public static InputStream inputStream;
    public static OutputStream outputStream;
    public static BluetoothSocket socket;
    /**
     * Replaced by every constructor call, so the newest instance's config applies to all
     * instances.
     */
    public static BluetoothConfig config;
    /**
     * Set by findBondedDevice or openDevice; createSocket and needsStreamDelay read it.
     */
    public static BluetoothDevice device;

    public RfcommPrinterConnection(BluetoothConfig bleConfig, i_2 printerInfo, k_2 printer) {
        super(printerInfo, printer);
        config = bleConfig;
        lastStatus = 0;
    }

    /**
     * Input, output and socket are each closed in their own try, so one failure does not stop the
     * rest. A failure sets ERROR_CLOSE_SOCKET_FAILED only when no earlier error is stored, keeping
     * the first cause, and makes the result false.
     */
    private boolean closeConnection() {
        DebugLog.log(TAG, "closeConnection start");
        h_2.c(PrinterInfo.Msg.MESSAGE_START_SOCKET_CLOSE);
        boolean ret = true;
        try {
            if (inputOpen) {
                DebugLog.log(TAG, "mInStream close");
                inputStream.close();
                inputStream = null;
                inputOpen = false;
            }
        } catch (IOException e) {
            if (super.printerInfo.b == PrinterInfo.ErrorCode.ERROR_NONE) {
                super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_CLOSE_SOCKET_FAILED;
            }
            Log.e(TAG, "InputStream is caught in close method.");
            ret = false;
        }

        try {
            if (outputOpen) {
                DebugLog.log(TAG, "mOutStream close");
                outputStream.close();
                outputOpen = false;
                outputStream = null;
            }
        } catch (IOException e) {
            if (super.printerInfo.b == PrinterInfo.ErrorCode.ERROR_NONE) {
                super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_CLOSE_SOCKET_FAILED;
            }
            Log.e(TAG, "OutputStream is caught in close method.");
            ret = false;
        }

        try {
            if (socket != null) {
                DebugLog.log(TAG, "mBluetoothSocket close");
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            if (super.printerInfo.b == PrinterInfo.ErrorCode.ERROR_NONE) {
                super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_CLOSE_SOCKET_FAILED;
            }
            Log.e(TAG, "IOException is caught in close method.");
            ret = false;
        }
        // Cleared even when a close failed, so the next open starts from scratch.
        connected = false;

        try {
            // Pauses printer.d ms after a clean close, or 3000 ms when any error is stored,
            // including one recorded before this call.
            if (super.printerInfo.b == PrinterInfo.ErrorCode.ERROR_NONE) {
                Thread.sleep(printer.d);
            } else {
                Thread.sleep(3000);
            }
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        h_2.c(PrinterInfo.Msg.MESSAGE_END_SOCKET_CLOSE);
        return ret;
    }

    private boolean connectSocket() {
        // Sends the start message here; the matching end message comes from openStreams only after
        // both streams are open. A failed connect overwrites any stored error.
        h_2.c(PrinterInfo.Msg.MESSAGE_START_CONNECT);
        try {
            socket.connect();
        } catch (IOException e) {
            super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_CONNECT_SOCKET_FAILED;
            Log.e(TAG, "IOException is caught in connect method.");
            Log.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public HttpConnection getHttpConnection() {
        return null;
    }

    @Override
    public boolean close() {
        // An initialized, connected link is kept open and reported as closed; otherwise it is torn
        // down.
        if (initialized && connected) {
            return true;
        }

        return closeConnection();
    }

    /**
     * Matches config.address exactly, case-sensitively, and only among bonded devices, so an empty
     * address or an empty bonded set finds nothing. Any miss ends with
     * ERROR_BROTHER_PRINTER_NOT_FOUND, except that on the empty-address and no-bonded paths an
     * error already stored is kept.
     */
    public final boolean findBondedDevice() {
        Set<BluetoothDevice> devset = BluetoothConfig.getAdapter().getBondedDevices();
        if (devset.size() > 0) {
            if (!config.address.equalsIgnoreCase("")) {
                for (BluetoothDevice dev : devset) {
                    if (dev.getAddress().equals(config.address)) {
                        device = dev;
                        return true;
                    }
                }
                super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_BROTHER_PRINTER_NOT_FOUND;
            } else if (!config.address.equalsIgnoreCase("")) {
                for (BluetoothDevice dev : devset) {
                    if (dev.getAddress().equals(config.address)) {
                        device = dev;
                        return true;
                    }
                }
            }
        }
        if (super.printerInfo.b == PrinterInfo.ErrorCode.ERROR_NONE) {
            super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_BROTHER_PRINTER_NOT_FOUND;
        }
        return false;
    }

    public final boolean openStreams() {
        try {
            // Devices that needsStreamDelay matches wait printer.f ms before the streams are
            // taken; an interrupt is only logged, and opening continues.
            if (needsStreamDelay()) {
                Thread.sleep(printer.f);
            }
        } catch (final InterruptedException e) {
            Log.e(TAG, "IOException is caught in getOutputStream method method.");
        }
        try {
            // Output is opened before input, so when output fails input stays closed. Each flag is
            // set right after its own stream, so closeConnection knows which streams to close.
            outputStream = socket.getOutputStream();
            outputOpen = true;
        } catch (IOException e) {
            super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_GET_OUTPUT_STREAM_FAILED;
            Log.e(TAG, "IOException is caught in getOutputStream method method.");
            return false;
        }
        try {
            inputStream = socket.getInputStream();
            inputOpen = true;
        } catch (IOException e) {
            super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_GET_INPUT_STREAM_FAILED;
            Log.e(TAG, "IOException is caught in getInputStream method method.");
            return false;
        }
        h_2.c(PrinterInfo.Msg.MESSAGE_END_CONNECTED);
        // Sets the shared connected flag itself; the callers set it again after a true result.
        connected = true;
        return true;
    }

    /**
     * Like open() but with a caller-supplied device: the bonded lookup is skipped and Printer.w()
     * is checked once, after the socket exists. While the shared flag is set it returns true
     * without looking at the device passed in.
     */
    public boolean openDevice(BluetoothDevice device) {
        if (connected) {
            return true;
        }
        RfcommPrinterConnection.device = device;
        if (!createSocket()) {
            return false;
        }
        if (Printer.w()) {
            return false;
        }
        if (!connectSocket()) {
            return false;
        }
        boolean isopen = openStreams();
        if (isopen)
            connected = true;

        return isopen;
    }

    public final boolean createSocket() {
        // Resets stream references and flags first, so a failed attempt leaves nothing marked
        // open.
        inputStream = null;
        outputStream = null;
        inputOpen = false;
        outputOpen = false;
        try {
            // The three listed models get an insecure socket and every other model the regular
            // one, both for RFCOMM_UUID.
            if (Printer.t().a_5 == PrinterInfo.Model.PT_P300BT
                    || Printer.t().a_5 == PrinterInfo.Model.PT_P710BT
                    || Printer.t().a_5 == PrinterInfo.Model.PT_P715eBT) {
                socket = device.createInsecureRfcommSocketToServiceRecord(RFCOMM_UUID);
            } else {
                socket = device.createRfcommSocketToServiceRecord(RFCOMM_UUID);
            }
        } catch (IOException e) {
            super.printerInfo.b = PrinterInfo.ErrorCode.ERROR_CREATE_SOCKET_FAILED;
            Log.e(TAG, "IOException is caught in createRfcommSocketToServiceRecord method.");
            return false;
        }

        // Discovery is cancelled before connectSocket runs the blocking connect.
        BluetoothConfig.getAdapter().cancelDiscovery();

        return true;
    }

    public final boolean needsStreamDelay() {
        final String deviceName = device.getName();
        if (deviceName == null) {
            return false;
        }
        // Substring match on the device name, so an entry such as "PJ-6" matches any name that
        // contains that text.
        return deviceName.contains("MW-140BT") || deviceName.contains("MW-145BT")
                || deviceName.contains("MW-260") || deviceName.contains("MW-145MFi")
                || deviceName.contains("MW-260MFi") || deviceName.contains("PJ-5")
                || deviceName.contains("PJ-6") || deviceName.contains("PJ-7")
                || deviceName.contains("TD-2020") || deviceName.contains("TD-2120N")
                || deviceName.contains("TD-2130N") || deviceName.contains("TD-4100N")
                || deviceName.contains("TD-4000N") || deviceName.contains("QL-5")
                || deviceName.contains("QL-6") || deviceName.contains("QL-7")
                || deviceName.contains("PT-P300BT") || deviceName.contains("PT-E550W")
                || deviceName.contains("PT-P750W");
    }

    @Override
    public boolean open() {
        // Returns true at once while the shared link is marked connected, without a new device
        // lookup.
        if (connected) {
            return true;
        }
        if (!findBondedDevice()) {
            return false;
        }
        if (Printer.w()) {
            return false;
        }
        if (!createSocket()) {
            return false;
        }
        if (Printer.w()) {
            return false;
        }
        if (!connectSocket()) {
            return false;
        }
        boolean isopen = openStreams();
        if (isopen)
            connected = true;

        return isopen;
    }
}
