/*
 * Opens a Bluetooth RFCOMM link for StreamPort. A missing or disabled adapter gives a failed
 * result without an attempt. Otherwise it connects and sets the socket and both streams, and
 * StreamPort then marks the port open.
 */
package port;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import java.util.UUID;
import net.posprinter.result.PortStatus;
import port.result.PortResult;

/**
 * Bluetooth transport (connect type 2 of PrinterManager.createDriver). dev is the printer's MAC
 * address; the link is an RFCOMM socket on the serial port profile.
 */
public class UsbDriver extends StreamPort {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public UsbDriver() {
        super("Bluetooth");
    }

    @SuppressLint("MissingPermission")
    @Override
    protected PortResult open(String dev) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return new PortResult(PortStatus.OpenPortFailed, "Bluetooth is off !\n");
        }
        BluetoothDevice device = adapter.getRemoteDevice(dev);
        BluetoothSocket rfcomm = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // The socket is stored before connecting so that StreamPort's closeRaw can close it if
        // connect throws.
        socket = rfcomm;
        // Discovery is stopped first, since a running scan slows an RFCOMM connect.
        adapter.cancelDiscovery();
        rfcomm.connect();
        outputStream = rfcomm.getOutputStream();
        inputStream = rfcomm.getInputStream();
        return null;
    }
}
