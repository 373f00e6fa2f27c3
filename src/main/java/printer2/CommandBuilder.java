/*
 * Base for printer command builders. Text is turned into bytes with the charset field through
 * HexUtils.getBytes, and raw bytes go to the PrinterConnection's write. Stream writes turn a
 * checked IOException into a RuntimeException.
 */
package printer2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.escpos.HexUtils;

@SuppressWarnings("ALL")
public class CommandBuilder {
    public String charset = "";

    public PrinterConnection output;

    public CommandBuilder(PrinterConnection output) {
        this.output = output;
    }

    public void writeToStream(ByteArrayOutputStream stream, byte[] bytes) {
        try {
            stream.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] encode(String value) {
        return HexUtils.getBytes(value, charset);
    }

    public CommandBuilder sendBytes(byte[] bytes) {
        PrinterConnection connection = output;

        // Without a connection the bytes are dropped, and the builder is still returned so calls
        // can keep chaining.
        if (connection == null)
            return this;

        connection.write(bytes);
        return this;
    }
}
