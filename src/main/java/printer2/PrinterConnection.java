/*
 * Connection to a printer that sends commands, batches and raw bytes, reads replies within a
 * timeout, and closes; isConnected is deprecated.
 */
package printer2;

import java.util.List;

import callback.ResponseListener;

public interface PrinterConnection {

    void sendCommand(String command, DataCallback callback);

    void sendBatch(List<byte[]> payloads);

    void readResponse(int timeout, ResponseListener listener);

    void close();

    @Deprecated
    boolean isConnected();

    void write(byte[] bytes);
}
