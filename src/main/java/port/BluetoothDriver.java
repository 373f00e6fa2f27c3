package port;

import java.net.InetSocketAddress;
import java.net.Socket;
import port.result.PortResult;

/**
 * Network transport (connect type 3 of PrinterManager.createDriver). dev is the printer's IP
 * address, optionally with ":port"; the raw printing port 9100 is the default.
 */
public class BluetoothDriver extends StreamPort {
    private static final int DEFAULT_PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public BluetoothDriver() {
        super("Net");
    }

    @Override
    protected PortResult open(String dev) throws Exception {
        String host = dev;
        int port = DEFAULT_PORT;
        int colon = dev.lastIndexOf(':');
        if (colon > 0) {
            host = dev.substring(0, colon);
            port = Integer.parseInt(dev.substring(colon + 1));
        }
        Socket tcp = new Socket();
        socket = tcp;
        tcp.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        outputStream = tcp.getOutputStream();
        inputStream = tcp.getInputStream();
        return null;
    }
}
