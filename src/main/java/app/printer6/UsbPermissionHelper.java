/*
 * Obtains Android USB permission for a UsbDevice or UsbAccessory passed as a plain Object, by
 * asking UsbManager and then polling until the grant arrives or a timeout passes. ensurePermission
 * is the entry point; it throttles requests across all instances through the static
 * lastRequestTime and pendingReceivers, then sleep-polls hasPermission. Objects of any other type
 * are never requested and never reported as granted.
 */
package app.printer6;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class UsbPermissionHelper {
    public static final Companion Companion = new Companion(null);
    /**
     * Time of the last permission request in epoch milliseconds, shared by all instances; 0 lets
     * the next request through at once.
     */
    public static long lastRequestTime = 0;
    /**
     * Keyed by the name from getDeviceName; ensurePermission touches it only while synchronized on
     * this map.
     */
    public static final HashMap<String, BroadcastReceiver> pendingReceivers = new HashMap<>();

    public final Context context;
    /**
     * Set when the polling sleep is interrupted, and cleared at the start of each ensurePermission
     * call.
     */
    public boolean interrupted;
    public final long timeoutMillis;

    public UsbPermissionHelper(Context context, int timeoutMillis) {
        this.context = context;
        // Negative timeouts are clamped to 0, which still allows one 100 ms poll before giving up.
        this.timeoutMillis = timeoutMillis < 0 ? 0 : timeoutMillis;
    }

    // The default timeout is 5000 ms.
    public UsbPermissionHelper(Context context) {
        this(context, 5000);
    }

    public final boolean hasPermission(Object accessoryOrDevice) {
        UsbManager usbManager =
                (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Without a UsbManager the answer is false.
        if (usbManager == null) return false;
        if (accessoryOrDevice instanceof UsbDevice) {
            return usbManager.hasPermission((UsbDevice) accessoryOrDevice);
        } else if (accessoryOrDevice instanceof UsbAccessory) {
            return usbManager.hasPermission((UsbAccessory) accessoryOrDevice);
        }
        return false;
    }

    public final void requestPermission(Object accessoryOrDevice, PendingIntent intent) {
        UsbManager usbManager =
                (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) return;

        if (accessoryOrDevice instanceof UsbDevice) {
            usbManager.requestPermission((UsbDevice) accessoryOrDevice, intent);
        } else if (accessoryOrDevice instanceof UsbAccessory) {
            usbManager.requestPermission((UsbAccessory) accessoryOrDevice, intent);
        }
    }

    public final String getDeviceName(Object accessoryOrDevice) {
        String deviceName = "";
        // Devices are keyed by device name and accessories by model; anything else gets an empty
        // string and so shares one key.
        if (accessoryOrDevice instanceof UsbDevice) {
            deviceName = ((UsbDevice) accessoryOrDevice).getDeviceName();

        } else if (accessoryOrDevice instanceof UsbAccessory) {
            deviceName = ((UsbAccessory) accessoryOrDevice).getModel();

        }
        return deviceName;
    }

    // Requests permission if needed and waits up to timeoutMillis for it to be granted.
    public final boolean ensurePermission(Object device) {

        boolean permissionAlreadyPending = false;
        interrupted = false;
        if (!hasPermission(device)) {
            String deviceName = getDeviceName(device);
            synchronized (pendingReceivers) {

                PendingIntent intent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.starmicronics.daltario10.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
                if (pendingReceivers.get(deviceName) == null) {
                    // A new request goes out only if more than 3000 ms passed since the last one;
                    // within that window the call is treated as already pending, skips the wait
                    // and returns the current permission state.
                    if (3000 < System.currentTimeMillis() - lastRequestTime) {
                        lastRequestTime = System.currentTimeMillis();
                        requestPermission(device, intent);
                    } else {
                        permissionAlreadyPending = true;
                    }
                } else {
                    // An existing entry for this name, with more than 3000 ms since the last
                    // request, unregisters and clears every stored receiver and resets the
                    // throttle; either way this call does not wait.
                    if (3000 < System.currentTimeMillis() - lastRequestTime) {
                        lastRequestTime = 0;
                        for (BroadcastReceiver receiver : pendingReceivers.values()) {
                            context.unregisterReceiver(receiver);
                        }
                        pendingReceivers.clear();
                    }
                    permissionAlreadyPending = true;
                }
            }
            long startTime = System.currentTimeMillis();
            // Polls every 100 ms, so the default 5000 ms timeout allows about 50 checks.
            while (!hasPermission(device) && !permissionAlreadyPending) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // The interrupt is recorded in the field rather than rethrown, and ends the
                    // loop on the check just below.
                    interrupted = true;
                }
                if ((interrupted || hasPermission(device))
                        || timeoutMillis < (System.currentTimeMillis() - startTime)) {
                    if (hasPermission(device)) {
                        // A grant resets the throttle so the next request, for any device, is not
                        // delayed.
                        lastRequestTime = 0;
                    }
                    synchronized (pendingReceivers) {
                        // Drops this name's entry from the map once waiting ends, whatever the
                        // outcome.
                        BroadcastReceiver pendingCallbackReceiver =
                                pendingReceivers.remove(deviceName);
                    }
                    ;
                    break;
                }
            }
        }
        // The answer is read again from UsbManager rather than taken from the loop, so it also
        // covers the skipped-wait and timed-out paths.
        return hasPermission(device);
    }

    public final boolean ensureAccessoryPermission(UsbAccessory accessory) {
        return this.ensurePermission(accessory);
    }

    public final boolean ensureDevicePermission(UsbDevice device) {
        return this.ensurePermission(device);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
