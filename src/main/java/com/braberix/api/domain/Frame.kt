/*
 * Models one message of the terminal link protocol and converts it into bytes to send. A Frame
 * holds a code, an optional status, a frame type and an announced total length, and keeps its
 * payload in a growable stream so that received pieces can be appended. To send, prepare escapes
 * the payload and splits it into head, body and end frames sized to a transport chunk. encapsulate
 * then turns each of those frames into bytes: start marker, header, data, end marker and checksum.
 * Every control marker is a two-byte sequence that begins with DLE, so DLE bytes in the header
 * fields and the payload are doubled.
 */
package com.braberix.api.domain

import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameControlCharacters
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.Crypto
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * Frame object, a plain data transfer object
 */
data class Frame(
    @JvmField val code: FrameCode,
    private val data: ByteArrayOutputStream = ByteArrayOutputStream(),
    val status: FrameStatus = FrameStatus.Unknown,
    val type: FrameType = FrameType.SingleFrame,
    val validationLength: Int = DEFAULT_VALIDATION_LENGTH
) {

    /**
     * Copies the given array into a new stream, so later changes to the caller's array do not
     * reach the frame; status is Unknown, type is SingleFrame and the announced length is 0.
     */
    constructor(
        code: FrameCode,
        data: ByteArray
    ) : this(
        code = code,
        data = ByteArrayOutputStream().apply {
            val clone = data.clone()
            write(clone, 0, clone.size)
        },
        status = FrameStatus.Unknown,
        type = FrameType.SingleFrame,
        validationLength = DEFAULT_VALIDATION_LENGTH
    )

    /**
     * Makes the same copy as the constructor above but takes an explicit status and type, and
     * keeps the default announced length of 0.
     */
    constructor(
        code: FrameCode,
        data: ByteArray,
        status: FrameStatus,
        type: FrameType
    ) : this(
        code = code,
        data = ByteArrayOutputStream().apply {
            val clone = data.clone()
            write(clone, 0, clone.size)
        },
        status = status,
        type = type,
        validationLength = DEFAULT_VALIDATION_LENGTH
    )

    /**
     * Full form used by prepare: the head frame receives the total payload size and every other
     * frame receives 0.
     */
    constructor(
        code: FrameCode,
        data: ByteArray,
        status: FrameStatus,
        type: FrameType,
        validationLength: Int
    ) : this(
        code = code,
        data = ByteArrayOutputStream().apply {
            val clone = data.clone()
            write(clone, 0, clone.size)
        },
        status = status,
        type = type,
        validationLength = validationLength
    )

    private val dataLength: Int
        get() = data.size()

    /**
     * Returns a snapshot of the payload; ByteArrayOutputStream.toByteArray gives a new array, so
     * edits to it do not change the frame.
     */
    fun getData(): ByteArray {
        return data.toByteArray()
    }

    /**
     * Grows the payload in place, so the pieces of a multipart message collect in one Frame until
     * validateLength compares the total against the announced length.
     */
    fun appendData(extraData: ByteArray) {
        data.write(extraData, 0, extraData.size)
    }

    fun isMultipart(): Boolean {
        return type == FrameType.MultipartHead || type == FrameType.MultipartBody
    }

    /**
     * Checks whether the announced validation length matches the current data size
     */
    fun validateLength(): Boolean {
        // Returns true only once the collected bytes match the announced length; a frame built
        // with the default length 0 validates only while it is empty.
        return validationLength == dataLength
    }

    /**
     * Companion object of the Frame that manipulates and processes data related to frames
     *
     */
    companion object {

        private const val DEFAULT_VALIDATION_LENGTH = 0
        /**
         * Field widths in bytes: four for the code and four for the status, which is written as
         * four hex digits by %04X below; six for the length, written by %06X; two each for the
         * start marker, the end marker and the checksum.
         */
        const val CODE_LENGTH = 4
        const val STATUS_LENGTH = CODE_LENGTH
        const val LENGTH_LENGTH = 6
        const val FRAME_START_LENGTH = 2
        const val FRAME_END_LENGTH = 2
        const val CHECKSUM_LENGTH = 2
        @JvmField
        val POSITIVE_ACK = byteArrayOf(FrameControlCharacters.DLE.byte, FrameControlCharacters.ACK.byte)
        @JvmField
        val NEGATIVE_ACK = byteArrayOf(FrameControlCharacters.DLE.byte, FrameControlCharacters.NAK.byte)
        @JvmField
        val SESSION_END = byteArrayOf(FrameControlCharacters.DLE.byte, FrameControlCharacters.EOT.byte)

        /**
         * FRAME_END closes a single frame or the last part of a multipart message, and
         * PARTIAL_FRAME_END closes a head or body part that more parts follow.
         */
        val FRAME_START = byteArrayOf(FrameControlCharacters.DLE.byte, FrameControlCharacters.STX.byte)
        val FRAME_END = byteArrayOf(FrameControlCharacters.DLE.byte, FrameControlCharacters.ETX.byte)
        val PARTIAL_FRAME_END = byteArrayOf(FrameControlCharacters.DLE.byte, FrameControlCharacters.ETB.byte)

        /**
         * Static Method to encapsulate a Frame following the necessary information off the controlSequences of the sent objects
         *
         * @param frame Frame data structures that has information about the encapsulation itself
         * @return ByteArray of the frame containing the encapsulated frame body
         */
        fun encapsulate(frame: Frame): ByteArray {

            // the data is created in a stream because we need to append the chunked frames
            val myStream = ByteArrayOutputStream()

            try {
                // FRAME START
                myStream.write(FRAME_START)

                // Only single frames and multipart heads carry the header, so it appears once per
                // message; body and end parts go straight from the start marker to the data.
                if (frame.type == FrameType.SingleFrame || frame.type == FrameType.MultipartHead) {
                    // COMMAND
                    val frameCode: ByteArray = commandToEscapedByteArray(frame.code)

                    // STATUS
                    val status: ByteArray = if (frame.status != FrameStatus.Unknown) {
                        // The status field is written only when the status is known, which is why
                        // calculateChunkSize subtracts STATUS_LENGTH only in that case.
                        statusToEscapedByteArray(frame.status)
                    } else {
                        Util.empty
                    }

                    // DATA LENGTH
                    val length: ByteArray = lengthToEscapedByteArray(frame.validationLength)

                    // The header goes out as the code, then the status (possibly empty), then the
                    // six-digit length.
                    myStream.write(frameCode)
                    myStream.write(status)
                    myStream.write(length)
                }


                // The payload is written unescaped here because prepare has already doubled every
                // DLE in the chunks, so a frame passed here is expected to come from prepare.
                myStream.write(frame.data.toByteArray())

                // FRAME END
                val partialEnd =
                    (frame.type != FrameType.SingleFrame && frame.type != FrameType.MultipartEnd)


                // Example: a three-part message ends its head and body parts with
                // PARTIAL_FRAME_END, and only the MultipartEnd part with FRAME_END.
                myStream.write(
                    if (partialEnd) {
                        PARTIAL_FRAME_END
                    } else {
                        FRAME_END
                    }
                )

                // CRC
                val preCRC = myStream.toByteArray()

                // calculateChecksum receives the buffer, an offset that skips the two-byte start
                // marker, and the stream size taken before any CRC bytes exist; Crypto.processCrc
                // then turns the value into the bytes written last.
                val preCRCOffset = FRAME_START.size // Offset by the FS size
                val checksum = Crypto.calculateChecksum(preCRC, preCRCOffset, myStream.size())

                val crc = Crypto.processCrc(checksum)

                myStream.write(crc)

            } catch (e: IOException) {
                // A write failure is only logged, so the caller receives whatever bytes were
                // written up to that point instead of an exception.
                Logger.debug("Unable to write to stream in prepare" + e.message)
            }

            return myStream.toByteArray()
        }

        /**
         * Splits the frame data into chunks and builds the frames to send; an empty frame yields a single frame
         */
        fun prepare(frame: Frame, chunkSize: Int): List<Frame> {


            // Chunking works on the unescaped payload and escapes it as it goes, so the chunk
            // limits count escaped bytes.
            val contentToEscape = frame.data.toByteArray()


            val chunks = getEscapedDataChunks(frame, chunkSize, contentToEscape)

            // An empty payload produces no chunks, yet one SingleFrame with empty data and length
            // 0 is still returned, so the code and status still go out as a frame.
            if (chunks.isEmpty()) {
                val singleFrame = ArrayList<Frame>()
                singleFrame.add(
                    Frame(
                        frame.code,
                        ByteArray(0),
                        frame.status,
                        FrameType.SingleFrame,
                        0
                    )
                )
                return singleFrame
            }


            return prepare(frame, chunks)
        }

        /**
         * Method for building the frames that carry the given chunks of the frame data
         *
         * @param frame Frame data structures that has information about the encapsulation itself
         * @param rawChunks List of frame chunks that are required for the communication between the terminal and the device
         * @return ArrayList of the frames built from the chunks
         */
        private fun prepare(frame: Frame, rawChunks: List<ByteArray>): List<Frame> {
            val frames: MutableList<Frame> = ArrayList()
            for (i in rawChunks.indices) {
                val type: FrameType
                val code: FrameCode
                val status: FrameStatus
                val validationLength: Int
                // The first chunk becomes a SingleFrame when it is the only chunk; otherwise it
                // becomes a MultipartHead carrying the code, the status and the total payload
                // size, which counts the unescaped bytes of the original data.
                if (i == 0) {
                    type = if (rawChunks.size > 1) {
                        FrameType.MultipartHead
                    } else {
                        FrameType.SingleFrame
                    }

                    // If head, we indicate the total size, code and status
                    code = frame.code
                    status = frame.status
                    validationLength = frame.data.size()
                } else {
                    // Later chunks keep the code but drop the status and announce length 0; the
                    // last chunk is MultipartEnd and any in between are MultipartBody, so three
                    // chunks give Head, Body, End and two give Head, End.
                    if (i > 0 && i == rawChunks.size - 1) {
                        type = FrameType.MultipartEnd
                        code = frame.code

                        // No status in tail
                        status = FrameStatus.Unknown
                    } else {
                        type = FrameType.MultipartBody
                        code = frame.code
                        status = FrameStatus.Unknown
                    }

                    validationLength = 0
                }
                frames.add(
                    Frame(
                        code,
                        rawChunks[i],
                        status,
                        type,
                        validationLength
                    )
                )
            }

            return frames
        }

        /**
         * Method for calculating the Chunk size in the list of frames
         *
         * @param frame Frame object that has data structure in which the data will be extracted
         * @param chunkSize Int with the size of the chunk
         * @param isFirst Boolean that indicates that this is the first frame of the stream
         * @return Int with the space available for data in the chunk
         */
        private fun calculateChunkSize(frame: Frame, chunkSize: Int, isFirst: Boolean): Int {


            // Example with chunkSize 256: the head leaves 256-6-4-4-2-2-2 = 236 data bytes when a
            // status is present and 240 without one, while every later part leaves 256-2-2-2 =
            // 250, since it has no header.
            val firstFrameSize =
                chunkSize - Frame.LENGTH_LENGTH - (if (frame.status !== FrameStatus.Unknown) STATUS_LENGTH else 0) - CODE_LENGTH - FRAME_START_LENGTH - FRAME_END_LENGTH - CHECKSUM_LENGTH

            val tailAndChunksFrameSize = chunkSize - FRAME_END_LENGTH - CHECKSUM_LENGTH - FRAME_START_LENGTH

            return if (isFirst) {
                firstFrameSize
            } else {
                tailAndChunksFrameSize
            }
        }

        /**
         * Support method to get the chunks of the escaped data streams
         *
         * @param frame Frame object that has data structure in which the data will be extracted
         * @param chunkSize Int with the size to which each chunks will be adequated
         * @param dataToEscape ByteArray with the data that will be adapted into the chunks
         * @return List of the escaped data chunks
         */
        private fun getEscapedDataChunks(
            frame: Frame,
            chunkSize: Int,
            dataToEscape: ByteArray
        ): List<ByteArray> {
            val frames = ArrayList<ByteArray>()
            val myStream = ByteArrayOutputStream()

            // The head frame has less information than the other ones, because contains the metadata
            dataToEscape.forEach {

                // If the value is a DLE we need escape the characters
                val extraBytesIfDle = if (it == FrameControlCharacters.DLE.byte) 1 else 0

                // frames.isEmpty() stays true until the first chunk is flushed, so only the first
                // chunk uses the smaller head limit.
                val calculatedChunkSize = calculateChunkSize(frame, chunkSize, frames.isEmpty())

                // If the size increases the allowed size, finish previous chunk and start another
                if (myStream.size() + extraBytesIfDle >= calculatedChunkSize) {
                    frames.add(myStream.toByteArray())
                    myStream.reset()
                }

                myStream.write(it.toInt())

                // If DLE, doubling the delimiter
                if (extraBytesIfDle != 0) {
                    myStream.write(it.toInt())
                }
            }

            // In case stream contains characters still
            if (myStream.size() > 0) {
                frames.add(myStream.toByteArray())
            }

            return frames
        }

        /**
         * Method that converts the Frame information structure into the associated frame command
         *
         * @param code FrameCode object that contains the necessary information to identify the frame
         * @return ByteArray with the escaped version of the command data structure
         */
        private fun commandToEscapedByteArray(code: FrameCode): ByteArray {
            return escape(code.toByteArray())
        }

        /**
         * Method that converts the Frame information structure into the associated frame Status
         *
         * @param status FrameStatus that contains the necessary information to identify the status of the frame
         * @return ByteArray with the escaped version of the status data structure
         */
        private fun statusToEscapedByteArray(status: FrameStatus?): ByteArray {
            if (status == null) return byteArrayOf() // should never happen

            // The status becomes four uppercase, zero-padded hex digits encoded as UTF-8; for
            // example, the value 26 gives the characters 001A. If the UTF-8 charset is not found,
            // an empty array is returned and the status field is left out.
            val charset = Charset.availableCharsets()["UTF-8"] ?: return byteArrayOf()  // should never happen

            val hex = String.format("%04X", status.value)
            val nonEscaped = hex.toByteArray(charset)
            return escape(nonEscaped)
        }

        /**
         * Method that converts the length into its escaped hexadecimal representation.
         *
         * @param length Int with the length for which the frame was tracked
         * @return ByteArray with the escaped version of the length
         */
        private fun lengthToEscapedByteArray(length: Int): ByteArray {
            val charset = Charset.availableCharsets()["UTF-8"] ?: return byteArrayOf()  // should never happen
            // Example: a length of 300 is written as 00012C; String.format pads but never
            // truncates, so a length above 0xFFFFFF gives seven digits.
            val hex = String.format("%06X", length)
            val nonEscaped = hex.toByteArray(charset)
            return escape(nonEscaped)
        }

        /**
         * DLE escape for the specified byte array.
         *
         * @param dataToEscape ByteArray for which the escape method will be executed
         * @return ByteArray with the previous ByteArray passed as argument in the escape method
         */
        private fun escape(dataToEscape: ByteArray): ByteArray {
            // Example: the bytes A, DLE, B come out as A, DLE, DLE, B; other bytes pass through
            // unchanged, so the output length is the input length plus one for each DLE.
            val stream = ByteArrayOutputStream()
            for (b in dataToEscape) {
                // Always copy the input character.
                stream.write(b.toInt())
                // If the input character is a DLE, duplicate it.
                if (b == FrameControlCharacters.DLE.byte) {
                    stream.write(b.toInt())
                }
            }
            return stream.toByteArray()
        }
    }
}
