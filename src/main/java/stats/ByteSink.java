/*
 * Declares byte writes, size queries and release for a byte output.
 */
package stats;

public interface ByteSink {
    void write(byte[] bytes, int offset, int count);

    void writeByte(byte v);

    int remaining();

    int length();

    void release();
}
