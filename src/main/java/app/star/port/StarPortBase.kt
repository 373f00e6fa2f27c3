/*
 * Holds the opened flag for a raw printer port and wraps the subclass do* hooks in state checks.
 * Read, flush, write and close throw StarIO10InvalidOperationException, logged first, when the
 * port is not open; open and connect throw it when the port already is. A port opens either
 * through connect, which runs open and then the timeout hook within one time budget, or through
 * open followed by setTimeout. In both cases the flag turns true only after the timeout is set,
 * and close clears it after doClose.
 */
package app.star.port

import android.util.Range
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10InvalidOperationException
import logging.LogUtil
import app.printer6.Stopwatch

abstract class StarPortBase(identifier: String) : RawPort {
    /**
     * This flag changes only through setOpened. open by itself leaves it false.
     */
    private var opened = false

    open val identifier: String = identifier

    /**
     * [RawPort.portNames]
     */
    abstract override val portNames: List<String>

    /**
     * [RawPort.isOpened]
     */
    override fun isOpened(): Boolean {
        return opened
    }

    /**
     * Open so subclasses can add their own handling when the flag changes.
     */
    open fun setOpened(opened: Boolean) {
        this.opened = opened
    }

    /**
     * Whether the identifier designates the first found device.
     * @param identifier
     */
    fun isDefaultIdentifier(identifier: String?): Boolean {
        // compareTo returning 0 means the strings are equal. A null identifier is compared as an
        // empty string and so is not the default.
        return "FirstFoundDevice__DefinedByStar".compareTo(identifier ?: "") == 0
    }

    abstract fun doOpen(timeout: Int)

    abstract fun doPrepare()

    abstract fun doClose()

    abstract fun doRead(size: Int): List<Byte>

    abstract fun doReadBytes(size: Int): List<Byte>

    abstract fun doReadRange(range: Range<Int>): List<Byte>

    abstract fun doWrite(data: List<Byte>, timeout: Int)

    abstract fun doSetTimeout(timeout: Int)

    /**
     * [RawPort.open]
     */
    @Throws(StarIO10InvalidOperationException::class)
    final override fun open(timeout: Int) {
        // This check only sees the flag, which open does not set itself. It becomes true only
        // after setTimeout or connect.
        if (isOpened()) {
            val errorMessage = StarIO10ErrorMessage.AlreadyOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        // Preparation always runs before the device is opened.
        doPrepare()
        doOpen(timeout)
    }

    /**
     * [RawPort.connect]
     */
    @Throws(StarIO10InvalidOperationException::class)
    final override fun connect(timeout: Int) {
        // The stopwatch starts before the checks, so everything spent inside connect counts
        // against the budget.
        val stopwatch: Stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        if (isOpened()) {
            val errorMessage = StarIO10ErrorMessage.AlreadyOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        // Open and timeout setup share the given time budget.
        open(timeout - stopwatch.elapsedMillis().toInt())
        // For example, with a 5000 ms budget and an open that takes 1200 ms, the hook receives
        // about 3800. If open overruns the budget, the value is negative.
        doSetTimeout(timeout - stopwatch.elapsedMillis().toInt())
        setOpened(true)
    }

    /**
     * [RawPort.setTimeout]: the second step of an open made in two steps, as PortManager makes it;
     * the port counts as opened once the timeout is set.
     */
    override fun setTimeout(timeout: Int) {
        doSetTimeout(timeout)
        setOpened(true)
    }

    /**
     * [RawPort.readAvailable]
     */
    @Throws(StarIO10InvalidOperationException::class)
    override fun readAvailable(size: Int): List<Byte> {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        // doRead may return fewer bytes than asked, including none.
        return doRead(size)
    }

    /**
     * [RawPort.readWithTimeout]
     */
    @Throws(StarIO10InvalidOperationException::class, StarIO10CommunicationException::class)
    override fun readWithTimeout(size: Int, timeout: Int): List<Byte> {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        // Each pass asks only for the bytes still missing, and the loop ends once exactly size
        // bytes are collected. For example, size 10 with reads of 4 and then 6 asks for 10 and
        // then 6. Time is checked only after a short read, so at least one read happens even with
        // a timeout of 0.
        doPrepare()
        val readBytes: MutableList<Byte> = ArrayList<Byte>()
        val stopwatch: Stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        while (true) {
            val subBytes = readAvailable(size - readBytes.size)
            readBytes.addAll(subBytes)
            if (readBytes.size == size) {
                break // Got enough data as requested.
            }
            // Elapsed time must strictly exceed the timeout, and a 10 ms pause follows each short
            // read that has not timed out.
            if (timeout < stopwatch.elapsedMillis()) {
                val errorMessage = StarIO10ErrorMessage.RequestTimedOut.message
                val exception = StarIO10CommunicationException(errorMessage)
                LogUtil.e(LogUtil.describe(exception))
                throw exception
            }
            Thread.sleep(10)
        }
        return readBytes
    }

    /**
     * [RawPort.readBytes]
     */
    @Throws(StarIO10InvalidOperationException::class)
    override fun readBytes(size: Int): List<Byte> {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        return doReadBytes(size)
    }


    /**
     * [RawPort.readRange]
     */
    @Throws(StarIO10InvalidOperationException::class)
    override fun readRange(range: Range<Int>): List<Byte> {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        return doReadRange(range)
    }

    /**
     * [RawPort.flushInput]
     */
    @Throws(StarIO10InvalidOperationException::class)
    override fun flushInput() {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }

        // Drain whatever input is still pending.
        var dummyReadData: List<Byte>
        do {
            // Reads in chunks of up to 1024 bytes until a read returns nothing.
            dummyReadData = readAvailable(1024)
        } while (dummyReadData.isNotEmpty())
    }

    /**
     * [RawPort.write]
     */
    @Throws(StarIO10InvalidOperationException::class)
    override fun write(data: List<Byte>, timeout: Int) {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        // Preparation runs before every write, as it does before open and timed reads.
        doPrepare()
        doWrite(data, timeout)
    }

    /**
     * [RawPort.close]
     */
    @Throws(StarIO10InvalidOperationException::class)
    override fun close() {
        if (! isOpened()) {
            val errorMessage = StarIO10ErrorMessage.NotOpened.message
            val exception = StarIO10InvalidOperationException(errorMessage)
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
        // The flag is cleared only after doClose returns, so if doClose throws the port still
        // counts as opened.
        doClose()
        setOpened(false)
    }

    /**
     * [RawPort.isSamePort]
     */
    override fun isSamePort(other: RawPort): Boolean {
        // Two ports match only when they have the same interface type and share at least one port
        // name. A port with no names never matches.
        if (interfaceType != other.interfaceType) {
            return false
        }
        if (portNames.isNotEmpty()) {
            for (portName in portNames) {
                if (other.portNames.contains(portName)) {
                    return true
                }
            }
        }
        return false
    }

}
