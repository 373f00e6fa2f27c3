/*
 * Builds TSPL label-printer commands one text line at a time. Each command method writes its
 * keyword and a space, then comma-terminated parameters, then a final value ending in CRLF, all
 * into buffer. That last write calls flushBuffer, which sends the whole line through writeBytes to
 * the connection, logs it and resets the buffer, so each command reaches the printer in one write.
 * Status requests read a reply and pass one byte to a ResponseHandler. Bitmaps are packed into a
 * one-bit raster and sent as binary inside a BITMAP line.
 */
package printer2;

import java.io.ByteArrayOutputStream;

import app.escpos.PrintLogger;
import callback.ResponseHandler;

@SuppressWarnings("ALL")
public class TsplBuilder extends CommandBuilder {
    /**
     * Holds the command line in progress; anything left here goes out with the next flushing
     * write.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public TsplBuilder(PrinterConnection output) {
        super(output);
    }

    // Passes the status byte to the handler, or -1 when nothing was received.
    public static void deliverStatus(ResponseHandler handler, byte[] bytes) {
        int value = -1;
        if (!(bytes == null || bytes.length == 0)) {
            // A single byte is the status itself, while a longer reply uses its second byte:
            // {0x00, 0x20} gives 32 and any later bytes are ignored.
            value = (bytes.length == 1) ? bytes[0] : bytes[1];
        }

        handler.onStatus(value);
    }

    public TsplBuilder setSize(double width, double height) {
        writeCommand("SIZE");
        // Doubles print in Java form, so setSize(40, 30) sends SIZE 40.0,30.0 followed by CRLF.
        writeStringParam(width + "");
        writeStringAndFlush(height + "");
        return this;
    }

    public TsplBuilder setSpeed(double value) {
        writeCommand("SPEED");
        writeStringAndFlush(value + "");
        return this;
    }

    public TsplBuilder drawText(int x, int y, String value, int font, int horizontalScale, int verticalScale, String direction) {
        writeCommand("TEXT");
        writeIntParam(x);
        writeIntParam(y);
        // The value and the direction are wrapped in double quotes as TSPL string arguments.
        writeStringParam("\"" + value + "\"");
        writeIntParam(font);
        writeIntParam(horizontalScale);
        writeIntParam(verticalScale);
        writeStringAndFlush("\"" + direction + "\"");
        return this;
    }

    public void writeIntParam(int value) {
        writeToStream(buffer, encode(value + ","));
    }

    public void writeIntAndFlush(int value) {
        writeToStream(buffer, encode(value + "\r\n"));
        flushBuffer();
    }

    public void writeStringParam(String value) {
        writeToStream(buffer, encode(value + ","));
    }

    public void clearBuffer() {
        buffer.reset();
    }

    public void writeStringAndFlush(String value) {
        writeToStream(buffer, encode(value + "\r\n"));
        flushBuffer();
    }

    public TsplBuilder newLine() {
        writeStringAndFlush("");
        return this;
    }

    /**
     * Sending first and then resetting leaves the buffer empty at the start of every new command
     * line.
     */
    public final void flushBuffer() {
        writeBytes(buffer.toByteArray());
        clearBuffer();
    }

    public void writeCommand(String value) {
        writeToStream(buffer, encode(value + " "));
    }

    public TsplBuilder setDirection(int value) {
        return setDirectionAndMirror(value, false);
    }

    public TsplBuilder setDirectionAndMirror(int direction, boolean mirrored) {
        writeCommand("DIRECTION");
        writeIntParam(direction);
        writeIntAndFlush(mirrored ? 1 : 0);
        return this;
    }

    public TsplBuilder setFeed(int value) {
        writeCommand("FEED");
        writeIntAndFlush(value);
        return this;
    }

    public TsplBuilder setGap(double height, double offset) {
        writeCommand("GAP");
        writeStringParam(height + "");
        writeStringAndFlush(offset + "");
        return this;
    }

    public TsplBuilder setOffset(double value) {
        writeCommand("OFFSET");
        writeStringAndFlush(value + "");
        return this;
    }

    public void print(int quantity) {
        writeCommand("PRINT");
        writeIntAndFlush(quantity);
    }

    public void requestStatusWithTimeout(int timeoutMs, ResponseHandler handler) {
        writeBytes(new byte[]{});

        // The reply reaches handler through deliverStatus, which reports -1 for a null or empty
        // reply; requestStatus uses 5000 ms.
        output.readResponse(timeoutMs, (bytes) -> deliverStatus(handler, bytes));
    }

    public void requestStatus(ResponseHandler handler) {
        requestStatusWithTimeout(5000, handler);
    }

    public TsplBuilder drawQrCode(int x, int y, int horizontalScale, int encodingMethod, String content) {
        return drawQrCodeWithData(x, y, "", horizontalScale, encodingMethod, content);
    }

    public TsplBuilder drawQrCodeWithData(int x, int y, String libraryPreference, int scale, int errorCorrectionLevel, String data) {
        return drawQrCodeFull(x, y, libraryPreference, scale, "", errorCorrectionLevel, data);
    }

    public TsplBuilder drawQrCodeFull(int x, int y, String libraryPreference, int scale, String maskPattern, int errorCorrectionLevel, String data) {
        writeCommand("QRCODE");
        writeIntParam(x);
        writeIntParam(y);
        writeStringParam(libraryPreference);
        writeIntParam(scale);
        writeStringParam(maskPattern);
        writeIntParam(errorCorrectionLevel);
        // The shorter overloads pass empty libraryPreference and maskPattern values, but their
        // comma slots are still written, so later fields keep their positions.
        writeStringAndFlush("\"" + data + "\"");
        return this;
    }

    public TsplBuilder setReference(int x, int y) {
        writeCommand("REFERENCE");
        writeIntParam(x);
        writeIntAndFlush(y);
        return this;
    }

    // DENSITY n: print darkness, 0 to 15.
    public TsplBuilder setDensity(double value) {
        writeCommand("DENSITY");
        // The cast truncates, so 7.9 sends DENSITY 7.
        writeIntAndFlush((int) value);
        return this;
    }

    // BITMAP x,y,width bytes,height,mode,data: the bitmap scaled to widthPx dots, one bit a dot,
    // a cleared bit printing black as TSPL defines; mode 0 overwrites, 1 ORs, 2 XORs.
    public TsplBuilder drawBitmap(int x, int y, int mode, int widthPx, android.graphics.Bitmap bitmap) {
        // The height keeps the aspect ratio and is at least 1: a 300x150 bitmap at widthPx 200
        // gives 100 rows.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (widthPx / (float) bitmap.getWidth())));
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(bitmap, widthPx, height, true);
        // Rows are padded to whole bytes: 203 dots need 26 bytes, and the 5 padding columns stay
        // white.
        int bytesPerRow = (widthPx + 7) / 8;
        byte[] data = new byte[bytesPerRow * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < bytesPerRow * 8; col++) {
                boolean white = true;
                if (col < widthPx) {
                    int pixel = scaled.getPixel(col, row);
                    int alpha = android.graphics.Color.alpha(pixel);
                    // Gray is weighted 30, 59 and 11 percent for red, green and blue; pixels that
                    // are mostly transparent or light count as white.
                    int gray = (android.graphics.Color.red(pixel) * 30 + android.graphics.Color.green(pixel) * 59
                            + android.graphics.Color.blue(pixel) * 11) / 100;
                    white = alpha < 128 || gray >= 128;
                }
                // Bits go most significant first: column 10 sets mask 0x20 in the row's second
                // byte.
                if (white) data[row * bytesPerRow + col / 8] |= (byte) (0x80 >> (col % 8));
            }
        }
        writeCommand("BITMAP");
        writeIntParam(x);
        writeIntParam(y);
        writeIntParam(bytesPerRow);
        writeIntParam(height);
        writeIntParam(mode);
        // The raster is written raw, not through encode, right after the mode's comma; the CRLF
        // that follows ends the line and flushes it.
        writeToStream(buffer, data);
        writeStringAndFlush("");
        return this;
    }

    public TsplBuilder writeBytes(byte[] bytes) {
        // Logs the bytes even when no connection is set and sendBytes drops them.
        super.sendBytes(bytes);
        PrintLogger.logBytes(bytes);
        return this;
    }
}
