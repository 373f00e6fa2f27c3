/*
 * USB transport for BasePrinterPort built on the Android USB host API. connect finds attached
 * devices with a printer-class interface and picks one by device name or "vendorId,productId". It
 * then either opens the device with bulk in and out endpoints, or asks the user for permission and
 * returns, leaving permissionReceiver to repeat connect when the answer arrives. writeRaw and
 * readPacket are bulk transfers on those endpoints. attachReceiver reports attach and detach
 * broadcasts while a port is open, and closeRaw releases the interface, the connection and that
 * receiver.
 */
package port;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import app.escpos.PrintLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.posprinter.result.PortStatus;
import port.result.PortResult;
import printer2.PrinterManager;

public class UsbPort extends BasePrinterPort {

    // Usb相关内容
    public UsbManager usbManager = null;
    /**
     * Device actually opened, set only once permission is held; selectedDevice records the match
     * chosen before the permission check.
     */
    public UsbDevice usbDevice = null;
    public UsbInterface usbInterface = null;
    public UsbDeviceConnection usbConnection = null;
    public UsbEndpoint inEndpoint = null;
    public UsbEndpoint outEndpoint = null;
    /**
     * Name of the selected device; attachReceiver compares against it to recognise when this
     * printer is unplugged.
     */
    public String deviceName = "";
    /**
     * Stops connect from registering attachReceiver a second time; closeRaw resets it after
     * unregistering.
     */
    public boolean receiverRegistered = false;
    /**
     * Acts only for devices with a printer-class interface, once for each such interface. An
     * attach of any such device reports code 5. A detach of the device named by deviceName reports
     * code 6, then code 4 with a close through reportCloseError.
     */
    public final BroadcastReceiver attachReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra("device");
            UsbInterface usbInterface ;
            for(int i = 0; i < device.getInterfaceCount(); ++i) {
                usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == 7 && usbInterface.getInterfaceSubclass() == 1) {
                    String action = intent.getAction();
                    switch(action) {
                        case "android.hardware.usb.action.USB_DEVICE_ATTACHED":
                            UsbPort.this.notifyResult(5, "USB ATTACHED");
                            break;
                        case "android.hardware.usb.action.USB_DEVICE_DETACHED":
                            if (device.getDeviceName().equals(UsbPort.this.deviceName)) {
                                UsbPort.this.notifyResult(6, "USB DETACHED");
                                UsbPort.this.reportCloseError("CONNECT INTERRUPT");
                            }
                    }
                }
            }
        }
    };
    /**
     * If the chosen device now has permission, it runs connect again with the stored address and
     * reports through handleConnectResult; otherwise it reports code 2. It then unregisters itself
     * and ignores any error, so each request gets one answer.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("net.printer.printersdk.USB_PERMISSION")) {
                if (selectedDevice != null && usbManager.hasPermission(selectedDevice)) {
                    PortResult result = UsbPort.this.connect(address);
                    UsbPort.this.handleConnectResult(result);
                } else {
                    PrintLogger.logInfo("UsbPort", "OpenPort permissionReceiver fail");
                    UsbPort.this.notifyResult(2, "Request permission denied");
                }

                try {
                    PrinterManager.context.unregisterReceiver(permissionReceiver);
                } catch (Exception ignored) {
                }
            }
        }
    };
    public UsbDevice selectedDevice = null;
    /**
     * Reused by every readPacket call; readPacket copies the received bytes out, so the returned
     * arrays don't share it.
     */
    public final byte[] readBuffer = new byte[512];

    /**
     * Also sets isOpen to false when the device or either endpoint is missing, or when
     * PrinterManager lists no USB devices, so a stale flag is corrected on the next check.
     */
    public boolean isConnected() {
        // Perform multiple checks to ensure connection is valid
        if (isOpen && (this.usbDevice == null || this.inEndpoint == null || this.outEndpoint == null || PrinterManager.listUsbDeviceNames(PrinterManager.context).isEmpty())) {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Interface class 7 with subclass 1 is the USB printer class; each device is added once, at
     * its first such interface. Returns null rather than an empty list when nothing matches. It
     * also refreshes usbManager, which connect then relies on.
     */
    public final List<UsbDevice> findPrinterDevices() {
        List<UsbDevice> printers = new ArrayList<>();
        this.usbManager = (UsbManager) PrinterManager.context.getSystemService("usb");
        HashMap<String, UsbDevice> deviceList = this.usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        while(deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();

            for(int i = 0; i < device.getInterfaceCount(); ++i) {
                if (device.getInterface(i).getInterfaceClass() == 7 && device.getInterface(i).getInterfaceSubclass() == 1) {
                    printers.add(device);
                    break;
                }
            }
        }

        if (printers.isEmpty()) {
            return null;
        } else {
            return printers;
        }
    }

    @Override
    public PortResult connect(String dev) {
        PrintLogger.logInfo("UsbPort", "OpenPort" + dev);
        List<UsbDevice> deviceList = this.findPrinterDevices();
        if (deviceList != null && !deviceList.isEmpty()) {
            this.usbDevice = null;
            this.selectedDevice = null;
            // An empty dev picks the first printer found. Otherwise it takes the first device
            // whose name equals dev, or whose IDs joined as "vendorId,productId" (e.g.
            // "1234,5678") equal dev.
            if (!TextUtils.isEmpty(dev)) {
                Iterator<UsbDevice> iterator = deviceList.iterator();

                search:
                while(true) {
                    UsbDevice device;
                    do {
                        if (!iterator.hasNext()) {
                            break search;
                        }

                        device = iterator.next();
                    } while(!device.getDeviceName().equals(dev) && !dev.equals(device.getVendorId() + "," + device.getProductId()));

                    this.selectedDevice = device;
                    break;
                }
            } else {
                this.selectedDevice = deviceList.get(0);
            }

            // A failed search reports a message naming address, which can differ from dev.
            if (this.selectedDevice == null) {
                return new PortResult(PortStatus.OpenPortFailed, "Not find " + this.address + " !\n");
            } else {
                this.deviceName = this.selectedDevice.getDeviceName();
                if (this.usbManager.hasPermission(this.selectedDevice)) {
                    this.usbDevice = this.selectedDevice;
                    this.inEndpoint = null;
                    this.outEndpoint = null;

                    int i;
                    // Uses the first printer-class interface and collects its bulk endpoints (type
                    // 2), stopping once both are found: direction 128 becomes input and any other
                    // direction output. findPrinterDevices guarantees such an interface exists,
                    // but an endpoint may still be missing; isConnected later reports that as not
                    // connected.
                    for(i = 0; i < this.usbDevice.getInterfaceCount(); ++i) {
                        if (this.usbDevice.getInterface(i).getInterfaceClass() == 7) {
                            for(int j = 0; j < this.usbDevice.getInterface(i).getEndpointCount(); ++j) {
                                if (this.usbDevice.getInterface(i).getEndpoint(j).getType() == 2) {
                                    if (this.usbDevice.getInterface(i).getEndpoint(j).getDirection() == 128) {
                                        this.inEndpoint = this.usbDevice.getInterface(i).getEndpoint(j);
                                    } else {
                                        this.outEndpoint = this.usbDevice.getInterface(i).getEndpoint(j);
                                    }
                                }

                                if (this.inEndpoint != null && this.outEndpoint != null) {
                                    break;
                                }
                            }

                            this.usbInterface = this.usbDevice.getInterface(i);
                            break;
                        }
                    }

                    this.usbConnection = this.usbManager.openDevice(this.usbDevice);
                    // Claiming with force true lets Android detach a kernel driver holding the
                    // interface. If the open or the claim fails, any opened connection is closed
                    // before failure is reported.
                    if (this.usbConnection != null && this.usbConnection.claimInterface(this.usbInterface, true)) {
                        this.isOpen = true;
                        IntentFilter intentFilter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED");
                        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");

                        if (!receiverRegistered) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                PrinterManager.getContext().registerReceiver(this.attachReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                            } else {
                                PrinterManager.context.registerReceiver(this.attachReceiver, intentFilter);
                            }
                            receiverRegistered = true;
                        }

                        return new PortResult(PortStatus.OpenPortSuccess, "Open USB port success !\n");
                    } else {
                        if (this.usbConnection != null) {
                            this.usbConnection.close();
                            this.usbConnection = null;
                        }
                        return new PortResult(PortStatus.OpenPortFailed, "Can't Claims exclusive access to UsbInterface");
                    }
                } else {
                    // Registers permissionReceiver, then requests permission with a broadcast
                    // PendingIntent whose flag value depends on the SDK level. It returns
                    // OpenPortRequestPermission at once; handleConnectResult reports nothing for
                    // that status, and the outcome arrives later through permissionReceiver.
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= 33) {
                        PrinterManager.getContext().registerReceiver(this.permissionReceiver, new IntentFilter("net.printer.printersdk.USB_PERMISSION"),Context.RECEIVER_EXPORTED);
                    } else {
                        PrinterManager.context.registerReceiver(this.permissionReceiver, new IntentFilter("net.printer.printersdk.USB_PERMISSION"));
                    }

                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT > 33) {
                        intent = new Intent("net.printer.printersdk.USB_PERMISSION");
                        pendingIntent = PendingIntent.getBroadcast(PrinterManager.context, 0, intent, 67108864);
                    } else {
                        intent = new Intent("net.printer.printersdk.USB_PERMISSION");
                        pendingIntent = PendingIntent.getBroadcast(PrinterManager.context, 0, intent, 33554432);
                    }

                    this.usbManager.requestPermission(this.selectedDevice, pendingIntent);
                    return new PortResult(PortStatus.OpenPortRequestPermission, "Request Permission " + this.address);
                }
            }
        } else {
            return new PortResult(PortStatus.OpenPortFailed, "Not find Acme's USB printer !\n");
        }
    }

    /**
     * bulkTransfer is called from index 0, so the slice is first copied into its own array; a
     * timeout of 0 waits without limit. A negative length fails; otherwise the count reported is
     * what the transfer returned.
     */
    @Override
    public PortResult writeRaw(byte[] datas, int offset, int count) {
        if (!isOpen) {
            return new PortResult(PortStatus.WriteDataFailed, "USB port was closed !\n");
        } else {
            byte[] write_bytes = new byte[count];
            System.arraycopy(datas, offset, write_bytes, 0, count);
            int len = this.usbConnection.bulkTransfer(this.outEndpoint, write_bytes, count, 0);
            return len < 0 ? new PortResult(PortStatus.WriteDataFailed, "usb port write bulkTransfer failed !\n") : new PortResult(PortStatus.WriteDataSuccess, "send " + len + " bytes.\n", len);
        }
    }

    /**
     * Releases the interface before closing the connection, then unregisters attachReceiver. If
     * that receiver isn't registered, the throw is only logged and receiverRegistered stays as it
     * was; the connection is already closed by then.
     */
    @Override
    public void closeRaw() {
        try {
            this.isOpen = false;
            if (this.usbConnection != null) {
                this.inEndpoint = null;
                this.outEndpoint = null;
                this.usbConnection.releaseInterface(this.usbInterface);
                this.usbConnection.close();
                this.usbConnection = null;
            }
            PrinterManager.context.unregisterReceiver(this.attachReceiver);
            receiverRegistered = false;
        } catch (Exception e) {
            PrintLogger.logInfo("UsbPort", "ClosePort" + e.getMessage());
        }
    }

    /**
     * One bulk read of up to 512 bytes that waits at most 200 ms. A negative length, which
     * includes a timeout, is ReadDataFailed, so readSync polls again. A zero-length transfer
     * counts as success and yields an empty array.
     */
    @Override
    public PortResult readPacket() {
        if (!isOpen) {
            return new PortResult(PortStatus.ReadDataFailed, "USB port was closed !\n");
        }

        int len = usbConnection.bulkTransfer(inEndpoint, readBuffer, readBuffer.length, 200); // timeout

        if (len < 0) {
            return new PortResult(PortStatus.ReadDataFailed, "usb port read bulkTransfer failed !\n");
        }

        byte[] datas = new byte[len];
        System.arraycopy(readBuffer, 0, datas, 0, len);

        PortResult result = new PortResult(PortStatus.ReadDataSuccess, "Read " + len + " bytes.\n", len);
        result.setBytes(datas);
        return result;

    }
}
