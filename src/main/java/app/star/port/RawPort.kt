package app.star.port

import android.util.Range
import com.starmicronics.stario10.InterfaceType

/**
 * A byte channel to one printer over one interface. StarPortBase holds the open/closed state and
 * the checks; each interface supplies the transport.
 */
interface RawPort {
    val interfaceType: InterfaceType

    /** Names the port is known by (identifier, device name, address); two ports sharing one are the same port. */
    val portNames: List<String>

    fun isOpened(): Boolean

    fun open(timeout: Int)

    fun connect(timeout: Int)

    fun setTimeout(timeout: Int)

    fun close()

    fun readAvailable(size: Int): List<Byte>

    fun readWithTimeout(size: Int, timeout: Int): List<Byte>

    fun readBytes(size: Int): List<Byte>

    fun readRange(range: Range<Int>): List<Byte>

    fun flushInput()

    fun write(data: List<Byte>, timeout: Int)

    fun isSamePort(other: RawPort): Boolean
}
