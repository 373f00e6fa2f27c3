/*
 * Serial transport for BasePrinterPort. connect opens a SerialControl from a comma-separated
 * device string and keeps its input and output streams. writeRaw writes slices to the output
 * stream, and readPacket returns whatever bytes are already available without waiting. closeRaw
 * releases the streams and the control. In this class, isOpen is set only by a successful connect.
 */
package port;

import app.escpos.PrintLogger;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import net.posprinter.result.PortStatus;
import net.posprinter.serial.SerialControl;
import port.result.PortResult;

public class SerialPort extends BasePrinterPort {
    public SerialControl serialControl;
    public OutputStream outputStream;
    public InputStream inputStream;

    @Override
    public boolean isConnected() {
        return isOpen;
    }

    /**
     * Needs at least two comma-separated fields: a file path, then an integer passed as the second
     * SerialControl argument; any extra fields are ignored. A non-numeric second field, as in
     * "path,abc", or a failed open is caught and returned as OpenPortFailed.
     */
    @Override
    public PortResult connect(String dev) {
        try {
            String[] infos = dev.split(",");
            if (infos.length < 2) {
                return new PortResult(PortStatus.OpenPortFailed, "info Format error!");
            } else {
                serialControl = new SerialControl(new File(infos[0]), Integer.parseInt(infos[1]), 0);
                outputStream = serialControl.getOutputStream();
                inputStream = serialControl.getInputStream();
                isOpen = true;
            }
        } catch (Exception e) {
            PrintLogger.logError("SerialPort", "OpenPort Exception:" + e.getMessage());
            e.printStackTrace();
            return new PortResult(PortStatus.OpenPortFailed, e.getMessage());
        }
        return new PortResult(PortStatus.OpenPortSuccess, "Open Serial port success !\n");
    }

    /**
     * An IOException clears isOpen, so later writes fail at once, and sendSync or SendLoop in
     * BasePrinterPort handle the failure.
     */
    @Override
    public PortResult writeRaw(byte[] datas, int offset, int count) {
        if (!isOpen) {
            return new PortResult(PortStatus.WriteDataFailed, "serial port was closed !\n");
        }
        try {
            outputStream.write(datas, offset, count);
        } catch (IOException e) {
            PrintLogger.logError("SerialPort", "Write2 Exception:" + e.getMessage());
            isOpen = false;
            return new PortResult(PortStatus.WriteDataFailed, e.toString());
        }
        return new PortResult(PortStatus.WriteDataSuccess, "Send " + count + " bytes .\n", count);
    }

    /**
     * Closes the output stream, then the input stream, then the control. Stream close errors are
     * logged and skipped, and each field is nulled, so a second call does nothing.
     */
    @Override
    public void closeRaw() {
        if (outputStream != null) {
            isOpen = false;
            try {
                outputStream.close();
            } catch (IOException e) {
                PrintLogger.logError("SerialPort", "ClosePort1 Exception:" + e.getMessage());
                e.printStackTrace();
            }
            outputStream = null;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                PrintLogger.logError("SerialPort", "ClosePort2 Exception:" + e.getMessage());
                e.printStackTrace();
            }
            inputStream = null;
        }
        if (serialControl != null) {
            serialControl.close();
            serialControl = null;
        }
    }

    /**
     * Never blocks: available() sizes the read, and with nothing pending it returns
     * ReadDataFailed, so readSync sleeps and polls again. An exception reports code 4 and closes
     * the port through reportCloseError before returning failure.
     */
    @Override
    public PortResult readPacket() {
        if (isOpen && serialControl != null) {
            try {
                int size = inputStream.available();
                if( size > 0 ){
                    byte[] bytes = new byte[size];
                    int len = inputStream.read(bytes, 0, size);
                    PortResult portResult = new PortResult(PortStatus.ReadDataSuccess, "Read " + len + " bytes .\n",len);
                    portResult.setBytes(bytes);
                    return portResult;
                }
                else {
                    return new PortResult(PortStatus.ReadDataFailed, "NO DATA");
                }

            } catch (Exception e) {
                PrintLogger.logError("SerialPort", "read Exception:" + e.getMessage());
                this.reportCloseError(e.getMessage());
                return new PortResult(PortStatus.ReadDataFailed, e.toString());
            }
        } else {
            PrintLogger.logError("SerialPort", "read port was close");
            return new PortResult(PortStatus.ReadDataFailed, "Serial port was close !\n");
        }
    }
}
