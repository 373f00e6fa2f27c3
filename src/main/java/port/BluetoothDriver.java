package port;

import app.escpos.PrintLogger;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import net.posprinter.result.PortStatus;
import port.result.PortResult;

/**
 * Network transport (connect type 3 of PrinterManager.createDriver). dev is the printer's IP
 * address, optionally with ":port"; the raw printing port 9100 is the default.
 */
public class BluetoothDriver extends BasePrinterPort {
    private static final int DEFAULT_PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public Socket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    @Override
    public boolean isConnected() {
        return isOpen;
    }

    @Override
    public PortResult connect(String dev) {
        try {
            String host = dev;
            int port = DEFAULT_PORT;
            int colon = dev.lastIndexOf(':');
            if (colon > 0) {
                host = dev.substring(0, colon);
                port = Integer.parseInt(dev.substring(colon + 1));
            }
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            isOpen = true;
        } catch (Exception e) {
            PrintLogger.logError("NetPort", "OpenPort Exception:" + e.getMessage());
            closeRaw();
            return new PortResult(PortStatus.OpenPortFailed, String.valueOf(e.getMessage()));
        }
        return new PortResult(PortStatus.OpenPortSuccess, "Open Net port success !\n");
    }

    @Override
    public PortResult writeRaw(byte[] datas, int offset, int count) {
        if (!isOpen) {
            return new PortResult(PortStatus.WriteDataFailed, "Net port was closed !\n");
        }
        try {
            outputStream.write(datas, offset, count);
        } catch (IOException e) {
            PrintLogger.logError("NetPort", "Write Exception:" + e.getMessage());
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
            PrintLogger.logError("NetPort", "ClosePort Exception:" + e.getMessage());
        }
        socket = null;
        outputStream = null;
        inputStream = null;
    }

    @Override
    public PortResult readPacket() {
        if (!isOpen || inputStream == null) {
            return new PortResult(PortStatus.ReadDataFailed, "Net port was close !\n");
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
            PrintLogger.logError("NetPort", "read Exception:" + e.getMessage());
            this.reportCloseError(e.getMessage());
            return new PortResult(PortStatus.ReadDataFailed, e.toString());
        }
    }
}
