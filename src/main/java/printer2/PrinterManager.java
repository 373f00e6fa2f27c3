/*
 * Static entry point for printer connections. init stores the application context and creates a
 * shared cached thread pool. createDriver then builds the connection type chosen by an integer
 * code. The USB helpers scan the UsbManager device list for printer-class interfaces and return
 * either the devices or their names. MainThreadExecutor posts Runnables to the main looper, so
 * mainExecutor can move work back onto the UI thread. init must run before createDriver, which
 * checks context for this.
 */
package printer2;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import port.BluetoothDriver;
import port.ChunkedBuffer;
import port.SerialPort;
import port.UsbDriver;
import port.UsbPort;

@SuppressWarnings("ALL")
public class PrinterManager {
    public static Executor mainExecutor = new MainThreadExecutor();
    public static Context context;
    public static ExecutorService executor;

    public static PrinterConnection createDriver(int conType) {
        // Fails at once until init has run, because context is only set there.
        if (context == null) {
            throw new NullPointerException("Please call init method first" + getNullMessageSuffix().length());
        }

        // The codes map as follows: 1 is UsbPort, 2 is UsbDriver, 3 is BluetoothDriver, 4 is
        // SerialPort and 5 is ChunkedBuffer; any other value throws.
        if (conType == 2) {
            return new UsbDriver();
        } else if (conType == 3) {
            return new BluetoothDriver();
        } else if (conType == 1) {
            return new UsbPort();
        } else if (conType == 4) {
            return new SerialPort();
        } else if (conType == 5) {
            return new ChunkedBuffer();
        }

        throw new RuntimeException("deviceType err!!");
    }

    public static Context getContext() {
        return context;
    }

    // Devices exposing a printer-class interface (class 7, subclass 1).
    public static List<UsbDevice> listUsbDevices(Context context) {
        List<UsbDevice> usbDevices = new ArrayList<>();

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice usbDevice : deviceList.values()) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                if (usbDevice.getInterface(i).getInterfaceClass() == 7 && usbDevice.getInterface(i).getInterfaceSubclass() == 1) {
                    usbDevices.add(usbDevice);
                    // Stops at the first matching interface, so a device with several printer
                    // interfaces is listed only once; the result follows the HashMap's iteration
                    // order.
                    break;
                }
            }

        }

        return usbDevices;
    }

    public static List<String> listUsbDeviceNames(Context context) {
        List<String> usbDectives = new ArrayList<>();

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice usbDevice : deviceList.values()) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                if (usbDevice.getInterface(i).getInterfaceClass() == 7 && usbDevice.getInterface(i).getInterfaceSubclass() == 1) {
                    usbDectives.add(usbDevice.getDeviceName());
                    break;
                }
            }

        }

        return usbDectives;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {

        // Keeps the application context rather than the caller's, so this static field does not
        // hold a short-lived Activity.
        PrinterManager.context = context.getApplicationContext();

        // The pool is created once, and later init calls reuse it.
        if (executor == null)
            executor = Executors.newCachedThreadPool();
    }

    public static String getNullMessageSuffix() {
        return "";
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler handler;

        public MainThreadExecutor() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command) {

            // Queues the command to run later on the main thread rather than on the caller's
            // thread.
            handler.post(command);
        }
    }
}
