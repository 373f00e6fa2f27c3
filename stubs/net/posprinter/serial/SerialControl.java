// Stand-in for the posprinter SDK's serial port: the vendor SDK and its native serial driver are not served; opening a port always fails.
package net.posprinter.serial;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialControl {
    public SerialControl(File device, int baudRate, int flags) throws IOException {
        throw new IOException("No serial port driver for " + device);
    }

    public InputStream getInputStream() {
        return null;
    }

    public OutputStream getOutputStream() {
        return null;
    }

    public void close() {
    }
}
