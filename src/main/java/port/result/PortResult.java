package port.result;

import net.posprinter.result.PortStatus;

/**
 * Outcome of one port operation: its status, a message, the byte count moved and, for a read,
 * the bytes received.
 */
public final class PortResult {
    private final PortStatus status;
    private final String message;
    private final int length;
    private byte[] bytes;

    public PortResult(PortStatus status, String message, int length) {
        this.status = status;
        this.message = message;
        this.length = length;
    }

    public PortResult(PortStatus status, String message) {
        this(status, message, 0);
    }

    public PortStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getLength() {
        return length;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
