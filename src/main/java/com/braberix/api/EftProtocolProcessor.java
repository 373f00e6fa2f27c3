/*
 * Reassembles frames from raw bytes that arrive from the device channel in chunks of any size, and
 * reports them as events. processRawData appends each chunk to a fixed 10000-byte buffer and runs
 * a two-state machine over it. Start expects a DLE followed by a control byte: it handles two-byte
 * ACK, NAK and EOT directly and switches to FindEnd on STX. FindEnd waits for an unescaped ETX or
 * ETB plus two checksum bytes. A complete frame is checked against its checksum, parsed by
 * createFrameFromBuffer and passed to the EftEvent handler, and its bytes are shifted off the
 * front of the buffer. The buffer, its size, the state and the multipart flag persist between
 * calls until resetState.
 */
package com.braberix.api;

import com.braberix.api.application.EftEventReceiver;
import com.braberix.api.domain.EftEvent;
import com.braberix.api.domain.EftEvent.Type;
import com.braberix.api.domain.Frame;
import com.braberix.api.domain.frame.FrameCode;
import com.braberix.api.domain.frame.FrameStatus;
import com.braberix.api.domain.frame.FrameType;
import com.braberix.api.shared.Crypto;
import com.braberix.api.shared.LogLevel;
import com.braberix.api.shared.Logger;
import com.braberix.api.shared.Util;

import java.io.ByteArrayOutputStream;
import java.nio.BufferOverflowException;
import java.nio.charset.Charset;

import static com.braberix.api.domain.frame.FrameControlCharacters.ACK;
import static com.braberix.api.domain.frame.FrameControlCharacters.DLE;
import static com.braberix.api.domain.frame.FrameControlCharacters.EOT;
import static com.braberix.api.domain.frame.FrameControlCharacters.ETB;
import static com.braberix.api.domain.frame.FrameControlCharacters.ETX;
import static com.braberix.api.domain.frame.FrameControlCharacters.NAK;
import static com.braberix.api.domain.frame.FrameControlCharacters.RES;
import static com.braberix.api.domain.frame.FrameControlCharacters.STX;

/**
 * This class handles conditions that may arise on the bytes received from the
 * device through the provided communication channel. It can find frames that
 * are in the expected format, check the checksum and report to the upper level
 * the state of the received data.
 */
public final class EftProtocolProcessor {

    /**
     * These are the state values. Start also serves as buffer index 0 in processRawData.
     */
    private static final int Start = 0;
    private static final int FindEnd = 1;
    /**
     * Frames shorter than this are rejected before any header parsing.
     */
    private static final int MIN_FRAME_SIZE = 7;
    /**
     * Capacity of the reassembly buffer; a chunk that would push the buffered bytes past it raises
     * BufferOverflowException.
     */
    private static final int MAX_BUFFER_SIZE = 10000;

    private EftEvent eftEvent;
    private byte[] currentData;
    private int state, currentSize;
    /**
     * True after a frame ending in ETB. The next frame is then parsed as a continuation, without a
     * code, status or length header.
     */
    private boolean wasMultipart;
    private Charset encoding;

    public EftProtocolProcessor(EftEvent eftEvent, Charset encoding) {
        this.eftEvent = eftEvent;
        this.encoding = encoding;

        currentData = new byte[MAX_BUFFER_SIZE];
        resetState();
    }

    /**
     * Copies the bytes from start up to end, dropping every second DLE counted across the whole
     * range, so an escaped pair DLE DLE becomes a single DLE.
     */
    private byte[] cleanData(byte[] dirtyData, int start, int end) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean dled = false;
        for (int i = start; i < end; i++) {
            if (dirtyData[i] == DLE.getByte()) {
                if (dled) {
                    dled = false;
                    continue;
                }
                dled = true;
            }
            baos.write(dirtyData[i]);
        }
        return baos.toByteArray();
    }

    /**
     * Strips the leading DLE STX and the trailing four bytes (DLE, terminator and two checksum
     * bytes), then unescapes the rest. A first or single frame has a 4-byte code, then a 4-byte
     * status only when the code's fourth byte is RES, then a 6-byte ASCII length; whatever follows
     * is the body. Throws IllegalArgumentException when the frame is too short for these parts or
     * its code is unknown.
     */
    private Frame createFrameFromBuffer(byte[] data, int length, boolean wasMultipart) {

        if (length < MIN_FRAME_SIZE) {
            throw new IllegalArgumentException("The frame read was too small");
        }

        byte[] cleanData = cleanData(data, 2, length - 4);

        byte[] code = new byte[4];
        byte[] status = new byte[4];
        byte[] bodyLength = new byte[6];
        byte[] endData = new byte[2];
        byte[] checksum = new byte[2];

        int index = 0;

        // Continuation parts of a multipart message carry no header. Code, status and length stay
        // zero-filled, and the whole cleaned data becomes the body.
        if (!wasMultipart) {

            if (cleanData.length >= 4) {
                System.arraycopy(cleanData, 0, code, 0, 4);
                index += 4;
            } else {
                throw new IllegalArgumentException("Frame read was too small. Unable to read CODE.");
            }

            if (FrameCode.Companion.getCode(new String(code, encoding)) == FrameCode.Unknown) {
                throw new IllegalArgumentException("Illegal CODE. Code was Unknown");
            }

            if (code[3] == RES.getByte()) {
                if (cleanData.length >= index + 4) {
                    System.arraycopy(cleanData, index, status, 0, 4);
                    index += 4;
                    // An unmapped status is logged but does not reject the frame.
                    if (FrameStatus.Companion.getStatus(status) == FrameStatus.Unknown) {
                        Logger.INSTANCE.log(
                                LogLevel.Debug, "Received a status code with no FrameStatus mapping: "
                                        + Util.bytesToHexString(status, 0, 4) + ". Accepting the frame anyway with status Unknown.");
                    }
                } else {
                    throw new IllegalArgumentException("Frame read was too small. Unable to read STATUS.");
                }
            }

            if (cleanData.length >= index + 6) {
                System.arraycopy(cleanData, index, bodyLength, 0, 6);
                index += 6;
            } else {
                throw new IllegalArgumentException("Frame read was too small. Unable to read LENGTH.");
            }
        }

        byte[] body = new byte[cleanData.length - index];
        System.arraycopy(cleanData, index, body, 0, body.length);

        // endData holds the DLE and the terminator; its second byte decides the frame type below.
        System.arraycopy(data, length - 4, endData, 0, 2);

        System.arraycopy(data, length - 2, checksum, 0, 2);

        FrameType type;

        // ETB marks a part with more to follow, while ETX ends the message.
        if (endData[1] == ETB.getByte()) {
            type = FrameType.MultipartBody;
        } else {
            type = FrameType.SingleFrame;
        }

        return new Frame(
                FrameCode.Companion.getCode(new String(code, encoding)),
                body,
                FrameStatus.Companion.getStatus(status),
                type,
                Util.asciiBytesToInt(bodyLength));
    }

    /**
     * Finds next not DLE-modified specified control characters.
     *
     * @param buffer             The buffer where to look inside
     * @param bufferSize         The size of the buffer where to look inside
     * @param seekStartingAtByte The index of the byte from which the seach must start
     * @param patterns           The patterns to search
     * @return The index of the first occurence of the searched pattern, zero if
     * not found
     */
    private int findPattern(byte[] buffer, int bufferSize, int seekStartingAtByte, byte... patterns) {

        // isOddDLE flips on every byte that follows a DLE, so only a control byte preceded by an
        // unescaped DLE counts as a match. For DLE DLE ETX, the flag turns on at the second DLE
        // and off at the ETX, so that ETX is treated as data.
        boolean isOddDLE = false;
        byte previousByte = 0;
        byte currentByte;

        for (int i = seekStartingAtByte; i < bufferSize; ++i) {
            currentByte = buffer[i];

            if (previousByte == DLE.getByte()) {
                isOddDLE = !isOddDLE;
                if (isOddDLE) {
                    for (int j = 0; j < patterns.length; ++j) {
                        if (currentByte == patterns[j]) {
                            return i;
                        }
                    }
                }
            }
            previousByte = currentByte;
        }
        // Callers always start searching at index 1 or higher, so 0 can mean "not found" without
        // clashing with a real match.
        return 0;
    }

    /**
     * Drops the first bytesToTranslate bytes by shifting the rest to the front, and returns the
     * new size. For example, size 10 with 4 to drop moves bytes 4..9 to 0..5 and returns 6. Bytes
     * beyond the returned size are left as they were.
     */
    private int translateBuffer(byte[] buffer, int bytesToTranslate, int bufferSize) {
        // translate to 0
        if (bytesToTranslate == 0) {
            return bufferSize;
        }

        int remainingBytes = bufferSize - bytesToTranslate;

        if (remainingBytes == 0) {
            return remainingBytes;
        }

        byte[] rest = new byte[remainingBytes];
        System.arraycopy(buffer, bytesToTranslate, rest, 0, remainingBytes);
        System.arraycopy(rest, 0, buffer, 0, remainingBytes);
        return remainingBytes;
    }

    private boolean validateChecksum(byte[] buffer, int totalLength) {
        // The checksummed range runs from just after DLE STX through the DLE and terminator, still
        // in escaped form. For example, with totalLength 20 it covers bytes 2..17, and the
        // checksum is bytes 18..19.
        byte[] body = new byte[totalLength - 4];
        System.arraycopy(buffer, 2, body, 0, body.length);

        byte[] checksum = new byte[2];
        System.arraycopy(buffer, totalLength - 2, checksum, 0, 2);

        return Crypto.getChecksum(checksum) == Crypto.calculateChecksum(body);
    }

    /**
     * Returns the event handler supplied to the constructor as an
     * EftEventReceiver.
     *
     * @return The event handler supplied to the constructor.
     */
    public EftEventReceiver getEftEvent() {
        // Throws ClassCastException if the handler given to the constructor does not implement
        // EftEventReceiver.
        return (EftEventReceiver) eftEvent;
    }

    /**
     * Processes bytes received from the device. It analyzes the bytes looking
     * for start and end patterns and checks checksum.
     *
     * @param buffer    The bytes received
     * @param bytesRead The number of valid bytes in the buffer
     */
    public void processRawData(byte[] buffer, int bytesRead) {

        if (bytesRead > 0) {
            if (currentSize + bytesRead > MAX_BUFFER_SIZE) {
                // Thrown before any copying, so the buffered bytes stay as they were.
                throw new BufferOverflowException();
            }

            // New bytes always go after whatever remains from earlier calls, so one frame may span
            // several chunks.
            System.arraycopy(buffer, 0, currentData, currentSize, bytesRead);
            currentSize += bytesRead;
        }

        boolean mayExit = false;

        // Repeats until the buffer is empty or more bytes are needed, so a chunk holding several
        // frames produces several events.
        do {

            int toRead = 0;

            process:
            {
                // At least a DLE and a control byte are needed before anything can be decided.
                if (currentSize > 1) {

                    // bytes to drop if no complete frame is found
                    int fallbackRead;

                    if (state == Start) {
                        if (currentData[Start] != DLE.getByte()) {

                            Logger.INSTANCE.log(LogLevel.Debug,
                                    "First character read is not a DLE. Message must be corrupt. Attempting to find a valid header.");
                            // Searches from index 1 for the next unescaped control byte. Its index
                            // n lies just past the DLE at n-1.
                            int n = findPattern(
                                    currentData,
                                    currentSize,
                                    Start + 1,
                                    STX.getByte(),
                                    ACK.getByte(),
                                    NAK.getByte(),
                                    EOT.getByte());
                            if (n == 0) {
                                Logger.INSTANCE.log(
                                        LogLevel.Debug, "Did not find a valid header. Throwing corrupt message away: "
                                                + Util.bytesToHexString(currentData, 0, currentSize));
                                // No header was found anywhere, so the whole buffer is discarded.
                                currentSize = 0;
                                break process;
                            } else {
                                Logger.INSTANCE.log(
                                        LogLevel.Debug, "Found a valid header. Fixing buffer. Throwing corrupt message away."
                                                + Util.bytesToHexString(currentData, 0, n - 1));
                                // Drops the n-1 bytes before that DLE so the header starts at
                                // index 0. For example, three junk bytes followed by DLE STX give
                                // n = 4, and 3 bytes are dropped.
                                currentSize = translateBuffer(currentData, n - 1, currentSize);
                            }
                        }

                        if (currentData[Start + 1] == ACK.getByte()) {
                            state = Start;
                            eftEvent.onEftEvent(Type.POSITIVE_ACK_RECEIVED, null);
                            // These control messages are two bytes long: a DLE plus the control
                            // byte.
                            toRead = 2;
                            break process;
                        } else if (currentData[Start + 1] == NAK.getByte()) {
                            state = Start;
                            eftEvent.onEftEvent(Type.NEGATIVE_ACK_RECEIVED, null);
                            toRead = 2;
                            break process;
                        } else if (currentData[Start + 1] == EOT.getByte()) {
                            state = Start;
                            eftEvent.onEftEvent(Type.END_OF_SESSION_RECEIVED, null);
                            toRead = 2;
                            break process;
                        } else if (currentData[Start + 1] == STX.getByte()) {
                            state = FindEnd;
                            // Nothing is dropped while waiting, so the frame start is kept for
                            // later chunks.
                            fallbackRead = 0;
                        } else {
                            // An unrecognised second byte still goes through the end search below.
                            // If no complete frame results, the leading byte is the one scheduled
                            // to be dropped.
                            fallbackRead = 1;
                        }
                    } else if (state == FindEnd) {
                        // Reached on a later call, after DLE STX was seen but the end had not yet
                        // arrived.
                        fallbackRead = 0;
                    } else {
                        Logger.INSTANCE.info("Invalid case in ProcessRawData.");
                        toRead = 0;
                        break process;
                    }

                    // The search starts at index 2, after DLE STX.
                    toRead = findPattern(currentData, currentSize, Start + 2, ETB.getByte(), ETX.getByte());
                    if (toRead != 0) {
                        // includes the frame end (ETX or ETB) and two bytes for
                        // checksum
                        toRead = toRead + 3;

                        if (toRead <= currentSize) {
                            if (validateChecksum(currentData, toRead)) {
                                Logger.INSTANCE.full("checksum valid, will process");
                                // Exceptions from a malformed header propagate out of
                                // processRawData to its caller.
                                Frame frame;
                                try {
                                    frame = createFrameFromBuffer(currentData, toRead, wasMultipart);
                                } catch (IllegalArgumentException e) {
                                    state = Start;
                                    currentSize = translateBuffer(currentData, toRead, currentSize);
                                    throw e;
                                }
                                // Carried over to the next frame so its header parsing knows
                                // whether it continues a multipart message.
                                wasMultipart = frame.isMultipart();
                                eftEvent.onEftEvent(Type.FRAME_RECEIVED, frame);
                            } else {
                                Logger.INSTANCE.full("Invalid checksum " + Util.bytesToHexString(currentData, 0, toRead));
                                eftEvent.onEftEvent(Type.FAULTY_FRAME_RECEIVED, null);
                            }
                            // Valid and faulty frames alike are consumed, and the machine goes
                            // back to waiting for a header.
                            state = Start;
                        } else {
                            // The terminator was found but the checksum bytes are still missing,
                            // so the loop stops and waits for the next chunk.
                            Logger.INSTANCE.log(LogLevel.Debug, "checksum not yet read");
                            toRead = fallbackRead;
                            mayExit = true;
                        }
                    } else {
                        Logger.INSTANCE.log(LogLevel.Debug, "end not found");
                        currentSize = translateBuffer(currentData, fallbackRead, currentSize);
                        toRead = 0;
                        mayExit = true;
                    }
                } else {
                    // A single byte cannot be classified yet, so it is kept for the next call.
                    mayExit = true;
                    toRead = 0;
                }
            }

            if (toRead > 0) {
                Logger.INSTANCE.log(
                        LogLevel.Debug, "Read: " + Util.bytesToHexString(currentData, 0, toRead));
            }
            // Consumed bytes are removed here on every path, including the case where toRead is
            // zero and nothing was consumed.
            currentSize = translateBuffer(currentData, toRead, currentSize);
        } while (currentSize > 0 && !mayExit);
    }

    /**
     * Reset the state to the initial state.
     */
    public void resetState() {

        // The buffer contents are not cleared; setting the size to 0 makes them ignored.
        state = Start;
        currentSize = 0;
        wasMultipart = false;
    }
}
