// Stand-in for the label-printer SDK's channel-open result: the vendor SDK is not served; the open error and, when it opened, the connection.
package com.brother.sdk.lmprinter;

public class OpenResult {
    private final OpenChannelError error;
    private final PrinterDriver connection;

    public OpenResult(OpenChannelError error, PrinterDriver connection) {
        this.error = error;
        this.connection = connection;
    }

    public OpenChannelError getError() { return error; }

    public PrinterDriver getConnection() { return connection; }
}
