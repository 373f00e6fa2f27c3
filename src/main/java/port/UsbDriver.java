package port;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import app.escpos.PrintLogger;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import net.posprinter.result.PortStatus;
import port.result.PortResult;

/**
 * Bluetooth transport (connect type 2 of PrinterManager.createDriver). dev is the printer's MAC
 * address; the link is an RFCOMM socket on the serial port profile.
 */
public class UsbDriver extends BasePrinterPort {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    @Override
    public boolean isConnected() {
        return isOpen;
    }

    @SuppressLint("MissingPermission")
    @Override
    public PortResult connect(String dev) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                return new PortResult(PortStatus.OpenPortFailed, "Bluetooth is off !\n");
            }
            BluetoothDevice device = adapter.getRemoteDevice(dev);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            adapter.cancelDiscovery();
            socket.connect();
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            isOpen = true;
        } catch (Exception e) {
            PrintLogger.logError("BluetoothPort", "OpenPort Exception:" + e.getMessage());
            closeRaw();
            return new PortResult(PortStatus.OpenPortFailed, String.valueOf(e.getMessage()));
        }
        return new PortResult(PortStatus.OpenPortSuccess, "Open Bluetooth port success !\n");
    }

    @Override
    public PortResult writeRaw(byte[] datas, int offset, int count) {
        if (!isOpen) {
            return new PortResult(PortStatus.WriteDataFailed, "Bluetooth port was closed !\n");
        }
        try {
            outputStream.write(datas, offset, count);
        } catch (IOException e) {
            PrintLogger.logError("BluetoothPort", "Write Exception:" + e.getMessage());
            isOpen = false;
            return new PortResult(PortStatus.WriteDataFailed, e.toString());
        }
        return new PortResult(PortStatus.WriteDataSuccess, "Send " + count + " bytes .\n", count);
    }

    @Override
    public void closeRaw() {
        isOpen = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            PrintLogger.logError("BluetoothPort", "ClosePort Exception:" + e.getMessage());
        }
        socket = null;
        outputStream = null;
        inputStream = null;
    }

    @Override
    public PortResult readPacket() {
        if (!isOpen || inputStream == null) {
            return new PortResult(PortStatus.ReadDataFailed, "Bluetooth port was close !\n");
        }
        try {
            int size = inputStream.available();
            if (size <= 0) {
                return new PortResult(PortStatus.ReadDataFailed, "NO DATA");
            }
            byte[] bytes = new byte[size];
            int len = inputStream.read(bytes, 0, size);
            PortResult portResult = new PortResult(PortStatus.ReadDataSuccess, "Read " + len + " bytes .\n", len);
            portResult.setBytes(bytes);
            return portResult;
        } catch (IOException e) {
            PrintLogger.logError("BluetoothPort", "read Exception:" + e.getMessage());
            this.reportCloseError(e.getMessage());
            return new PortResult(PortStatus.ReadDataFailed, e.toString());
        }
    }
}
