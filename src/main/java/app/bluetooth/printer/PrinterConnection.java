/*
 * Contract for a printer link: open, close, and an HttpConnection that may be null.
 */
package app.bluetooth.printer;

import com.brother.sdk.lmprinter.HttpConnection;

public interface PrinterConnection {

    public boolean open();

    public boolean close();

    public HttpConnection getHttpConnection();
}
