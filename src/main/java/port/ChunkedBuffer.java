/*
 * Splits written data into 245-byte pages kept in a static list shared by every instance, which a
 * caller collects with getPages. Each page has a marker byte and a length byte, holds up to 242
 * payload bytes from index 2, and has 0xff written after the payload. The other connection methods
 * do nothing.
 */
package port;

import java.util.ArrayList;
import java.util.List;
import printer2.DataCallback;
import printer2.PrinterConnection;
import callback.ResponseListener;

public class ChunkedBuffer implements PrinterConnection {
    public static ArrayList<byte[]> pages = new ArrayList<>();
    public static int offset = 0;

    /**
     * A page's marker 0xaa becomes 0xbb once another page follows it.
     */
    public static void startPage() {
        byte[] page = new byte[245];
        page[0] = (byte) 0xaa;
        pages.add(page);
        offset = 2;
    }

    /**
     * Fills the rest of the current page and sets its length byte to 0xf2, which is 242, a full
     * payload; the remainder goes to new pages. Writing 300 bytes at offset 2 fills 242 bytes
     * here, then writeLast puts the last 58 bytes on a new page with length 58 and 0xff at index
     * 60.
     */
    public static void writeChunks(byte[] data, int dataOffset) {
        byte[] page = pages.get(pages.size() - 1);
        int remaining = 244 - offset;
        System.arraycopy(data, dataOffset, page, offset, remaining);
        page[244] = (byte) 0xff;
        offset += remaining;
        page[1] = (byte) 0xf2;
        if (data.length - dataOffset - remaining > 0) {
            page[0] = (byte) 0xbb;
            startPage();
            if (data.length - dataOffset - remaining >= 242) {
                writeChunks(data, dataOffset + remaining);
            } else {
                writeLast(data, dataOffset + remaining);
            }
        }
    }

    public static List<byte[]> getPages() {
        return pages;
    }

    public static void writeLast(byte[] data, int dataOffset) {
        byte[] page = pages.get(pages.size() - 1);
        System.arraycopy(data, dataOffset, page, offset, data.length - dataOffset);
        offset += data.length - dataOffset;
        page[1] = (byte) (offset - 2);
        page[offset] = (byte) 0xff;
    }

    @Override
    public void sendCommand(String dev, DataCallback listener) {
    }

    @Override
    public void sendBatch(List<byte[]> datas) {
        for (byte[] data : datas) {
            write(data);
        }
    }

    @Override
    public void readResponse(int timeout, ResponseListener listener) {

    }

    @Override
    public void close() {
    }

    /**
     * A page filled to index 244 by an earlier write gets marker 0xbb before this data starts a
     * new page.
     */
    @Override
    public void write(byte[] data) {
        if (pages.isEmpty()) {
            startPage();
        } else if (offset == 244) {
            byte[] page = pages.get(pages.size() - 1);
            page[0] = (byte) 0xbb;
            startPage();
        }
        if (data.length + offset >= 244) {
            writeChunks(data, 0);
        }else {
            writeLast(data, 0);
        }
    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
