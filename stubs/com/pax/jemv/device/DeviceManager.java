// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.device;

/**
 * Hands the kernels' device requests to the IDevice the app sets, and keeps the chip card slot and
 * interface the next chip transaction uses. Without an IDevice every request fails with -1.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private IDevice device;
    private byte iccSlot;
    private int iccTxnInterface;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void setIDevice(IDevice device) {
        this.device = device;
    }

    public int getTime(byte[] time) {
        return device == null ? -1 : device.getTime(time);
    }

    public int readSN(byte[] serialNumber) {
        return device == null ? -1 : device.readSN(serialNumber);
    }

    public int getRand(byte[] random, int length) {
        return device == null ? -1 : device.getRand(random, length);
    }

    public void setIccSlot(byte slot) {
        this.iccSlot = slot;
    }

    public byte getIccSlot() {
        return iccSlot;
    }

    public int iccSetTxnIF(int txnInterface) {
        this.iccTxnInterface = txnInterface;
        return 0;
    }
}
