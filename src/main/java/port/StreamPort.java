package port;

import app.escpos.PrintLogger;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import net.posprinter.result.PortStatus;
import port.result.PortResult;

/**
 * Socket transport that BluetoothDriver (TCP) and UsbDriver (Bluetooth RFCOMM) share: a subclass
 * only opens its socket; writes, reads and close then run on the socket's two streams. name
 * ("Net", "Bluetooth") goes into the log tag and the result messages.
 */
public abstract class StreamPort extends BasePrinterPort {
    private final String name;

    public Closeable socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    protected StreamPort(String name) {
        this.name = name;
    }

    /**
     * Opens the link to dev and sets socket, outputStream and inputStream. Returns null once open,
     * or a result to hand back as it is when the link can't be tried.
     */
    protected abstract PortResult open(String dev) throws Exception;

    @Override
    public boolean isConnected() {
        return isOpen;
    }

    @Override
    public PortResult connect(String dev) {
        try {
            PortResult refused = open(dev);
            if (refused != null) {
                return refused;
            }
            isOpen = true;
        } catch (Exception e) {
            PrintLogger.logError(name + "Port", "OpenPort Exception:" + e.getMessage());
            closeRaw();
            return new PortResult(PortStatus.OpenPortFailed, String.valueOf(e.getMessage()));
        }
        return new PortResult(PortStatus.OpenPortSuccess, "Open " + name + " port success !\n");
    }

    @Override
    public PortResult writeRaw(byte[] datas, int offset, int count) {
        if (!isOpen) {
            return new PortResult(PortStatus.WriteDataFailed, name + " port was closed !\n");
        }
        try {
            outputStream.write(datas, offset, count);
        } catch (IOException e) {
            PrintLogger.logError(name + "Port", "Write Exception:" + e.getMessage());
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
            PrintLogger.logError(name + "Port", "ClosePort Exception:" + e.getMessage());
        }
        socket = null;
        outputStream = null;
        inputStream = null;
    }

    @Override
    public PortResult readPacket() {
        if (!isOpen || inputStream == null) {
            return new PortResult(PortStatus.ReadDataFailed, name + " port was close !\n");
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
            PrintLogger.logError(name + "Port", "read Exception:" + e.getMessage());
            this.reportCloseError(e.getMessage());
            return new PortResult(PortStatus.ReadDataFailed, e.toString());
        }
    }
}
