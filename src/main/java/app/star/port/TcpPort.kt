/*
 * Connects to a printer over TCP and passes received bytes through a shared receive buffer.
 * doPrepare checks the network. doOpen then resolves a target from the identifier, unless
 * setTarget already supplied one. doSetTimeout opens the socket to the target's IP and starts a
 * background loop that appends every read into buffer. doWrite sends on that socket, while the
 * read methods consume buffer rather than the socket. doClose drains and shuts down in a fixed
 * order and clears socket and buffer.
 */
package app.star.port

import android.system.ErrnoException
import android.system.OsConstants
import android.util.Range
import app.discovery.TcpDiscoveryManager
import logging.LogUtil
import app.printer6.IdentifierValidator
import app.printer6.ListWindow
import app.printer6.NetworkAddresses
import app.printer6.ReceiveState
import app.printer6.Stopwatch
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10InUseException
import com.starmicronics.stario10.StarIO10UnknownException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dalmebex.DalmeBexInformation
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Lan(TCP) 系インターフェースの Port 実装。
 */
internal class TcpPort(
    identifier: String,
    private val port: Int = 9100,
) : StarPortBase(identifier) {

    /** 接続先の検出情報 */
    @JvmField
    var target: DalmeBexInformation? = null

    /** TCP ソケット（接続後に設定） */
    var socket: Socket? = null

    /** 受信バッファ */
    private val buffer = ListWindow<Byte>()

    /** 受信スレッド制御 */
    private val receiveState = ReceiveState()

    /**
     * 受信したバイト列を処理する。
     */
    fun onBytesReceived(data: ByteArray) {
        // Called from the receive loop on an IO dispatcher thread, so buffer is filled there while
        // the read methods drain it from whichever thread calls them.
        val list = data.toList()
        buffer.append(list)
        LogUtil.d(LogUtil.describe(list))
    }

    /**
     * ポート名リストを取得する。
     * @return 識別子と IP アドレス/MAC アドレスを含むリスト
     */
    override fun getPortNames(): List<String> {
        val names = mutableListOf<String>()
        names.add(identifier)

        val info = target
        val ipAddress = info?.ipAddress
        val macAddress = info?.macAddress

        // The addresses are added only as a pair. With both known the result is [identifier, ip,
        // mac]; otherwise it is just [identifier].
        if (ipAddress != null && macAddress != null) {
            names.add(ipAddress)
            names.add(macAddress)
        }

        return names
    }

    /**
     * 接続形態を取得する。
     * @return LAN 接続
     */
    override fun getInterfaceType(): InterfaceType {
        return InterfaceType.Lan
    }

    /**
     * 受信バッファから範囲を読み取る。
     * @param range 読み取り対象範囲
     * @return 読み取ったデータ
     */
    override fun doReadRange(range: Range<Int>): List<Byte> {
        return buffer.takeRange(range).toList()
    }

    /**
     * 指定バイト列を送信する。
     * @param data 送信データ
     */
    override fun doWrite(data: List<Byte>, timeout: Int) {
        // With no connected socket (before doSetTimeout or after doClose) this throws an
        // unknown-error exception. It sits outside the try, so it is not turned into WriteFailed.
        val currentSocket = socket ?: run {
            throw StarIO10UnknownException(StarIO10ErrorMessage.unknown()).also {
                LogUtil.d(LogUtil.describe(it))
            }
        }

        // Writes go out in slices of at most chunkSize bytes; 2500 bytes are written as 1024, 1024
        // and then 452.
        val chunkSize = 1024
        try {
            val stopwatch = Stopwatch()
            stopwatch.startIfIdle()
            val bytes = data.toByteArray()
            var offset = 0
            while (offset < bytes.size) {
                val length = minOf(chunkSize, bytes.size - offset)
                currentSocket.getOutputStream().write(bytes, offset, length)
                LogUtil.d(LogUtil.describe(bytes.toList().subList(offset, offset + length)))
                offset += length
                // The timeout is checked only after a chunk completes, so one slow write can run
                // past it. This exception and any stream error are caught below and rethrown as a
                // WriteFailed communication exception.
                val elapsed = stopwatch.elapsedMillis().toInt()
                if (elapsed > timeout) {
                    throw StarIO10Exception("")
                }
            }
        } catch (e: Exception) {
            throw StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message).also {
                LogUtil.d(LogUtil.describe(it))
            }
        }
    }

    /**
     * LAN接続のターゲット準備を行う。
     */
    override fun doOpen(timeout: Int) {
        // A target given through setTarget is kept, so validation and discovery run only when none
        // is set.
        if (target == null) {
            target = createTarget(identifier, timeout)
        }
    }

    /**
     * TCP接続ソケットを確立する。
     */
    override fun doSetTimeout(timeout: Int) {
        // The connection is made here, so this must follow doOpen. Without a target it fails with
        // OpenFailed before any socket is created.
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        val currentTarget =
            target ?: throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message).also {
                LogUtil.d(LogUtil.describe(it))
            }

        try {
            val address = InetSocketAddress(currentTarget.ipAddress, port)
            val newSocket = Socket()
            // The stopwatch started just above, so nearly the whole timeout goes to connect. Per
            // java.net.Socket, zero waits without limit and a negative value throws, which the
            // catch maps to OpenFailed.
            newSocket.connect(address, timeout - stopwatch.elapsedMillis().toInt())
            socket = newSocket
            receiveState.start()
            startReceiving(newSocket, receiveState)
        } catch (e: Exception) {
            // Only a refused connection reported through an ErrnoException cause becomes
            // StarIO10InUseException. Every other failure becomes OpenFailed.
            val cause = e.cause
            val error = if (cause is ErrnoException) {
                if (cause.errno == OsConstants.ECONNREFUSED) {
                    StarIO10InUseException(StarIO10ErrorMessage.TheDeviceIsInUseByAnotherHost.message)
                } else {
                    StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
                }
            } else {
                StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            }
            LogUtil.d(LogUtil.describe(error))
            throw error
        }
    }

    /**
     * 受信バッファからデータを読み取る。
     */
    override fun doRead(timeout: Int): List<Byte> {
        return buffer.take(timeout).toList()
    }

    /**
     * 受信バッファからデータを読み取る。
     */
    override fun doReadBytes(timeout: Int): List<Byte> {
        return buffer.peek(timeout).toList()
    }

    /**
     * 準備処理としてネットワークの利用可否を確認する。
     */
    override fun doPrepare() {
        checkNetworkAvailable()
    }

    /**
     * 識別子から検出情報を生成する。
     * @param identifier 識別子
     * @param timeout タイムアウト
     * @return 生成した接続情報
     */
    private fun createTarget(identifier: String, timeout: Int): DalmeBexInformation {
        // The identifier must be the default form, an IP address or a host name; anything else
        // fails with InvalidIdentifier before discovery runs.
        if (!isDefaultIdentifier(identifier) &&
            !IdentifierValidator.isIpAddress(identifier) &&
            !IdentifierValidator.isHostName(identifier)
        ) {
            throw StarIO10ArgumentException(StarIO10ErrorMessage.InvalidIdentifier.message).also {
                LogUtil.d(LogUtil.describe(it))
            }
        }

        return TcpDiscoveryManager.create(identifier, timeout)
    }

    /**
     * 受信処理を開始する。
     * @param socket 受信対象のソケット
     * @param receiveState 受信制御状態
     */
    private fun startReceiving(socket: Socket, receiveState: ReceiveState) {
        // Each call builds a fresh scope that is not cancelled here. The loop ends only when
        // receiveState reports stopped, which doClose sets.
        val scope = kotlinx.coroutines.CoroutineScope(
            kotlinx.coroutines.Dispatchers.Default + kotlinx.coroutines.SupervisorJob(),
        )
        // With a 10 ms read timeout, an idle read throws SocketTimeoutException, which the catch
        // swallows. The stop flag is therefore rechecked every few tens of milliseconds instead of
        // blocking indefinitely.
        socket.soTimeout = 10
        scope.launch {
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                while (!receiveState.isStopped()) {
                    try {
                        val buffer = ByteArray(1024)
                        val bytesRead = socket.getInputStream().read(buffer, 0, buffer.size)
                        // A return of -1 at end of stream adds nothing, so a closed peer leaves
                        // the loop polling until stopped.
                        if (bytesRead >= 0) {
                            onBytesReceived(buffer.copyOfRange(0, bytesRead))
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                    kotlinx.coroutines.delay(10)
                }
            }
        }
    }

    /**
     * 接続先の検出情報を設定する。
     * @param target 接続先情報
     */
    fun setTarget(target: DalmeBexInformation?) {
        this.target = target
    }

    /**
     * ネットワークが利用可能か確認する。
     */
    private fun checkNetworkAvailable() {
        // When NetworkAddresses reports no network, doPrepare fails with a host-state error
        // carrying NetworkUnavailable.
        val available = NetworkAddresses.isAvailable()
        if (!available) {
            throw StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.NetworkUnavailable.message,
                StarIO10ErrorCode.NetworkUnavailable,
            ).also {
                LogUtil.d(LogUtil.describe(it))
            }
        }
    }

    /**
     * 接続先の検出情報を取得する。
     * @return 接続先情報
     */
    fun getTarget(): DalmeBexInformation? {
        return target
    }

    /**
     * ソケットと受信スレッドを閉じる。
     */
    override fun doClose() {
        try {
            // Output is flushed and half-closed first. Incoming data is then read out of buffer
            // until doRead returns empty, and only then is input shut down. An exception anywhere
            // in this block skips its remaining steps.
            socket?.getOutputStream()?.flush()
            try {
                socket?.shutdownOutput()
            } catch (_: Exception) {
            }
            val timeout = 1024
            // The receive loop is still running here, so replies keep landing in buffer while it
            // is drained.
            while (doRead(timeout).isNotEmpty()) {
                Thread.sleep(10)
            }
            socket?.shutdownInput()
        } catch (_: Exception) {
        }

        receiveState.stop()

        // Each close has its own try, so one failing stream does not stop the others from closing.
        try {
            socket?.getInputStream()?.close()
        } catch (_: Exception) {
        }
        try {
            socket?.getOutputStream()?.close()
        } catch (_: Exception) {
        }
        try {
            socket?.close()
        } catch (_: Exception) {
        }
        // With socket cleared, later doWrite calls fail until doSetTimeout connects again.
        // Clearing buffer drops bytes that arrived between the drain and the stop.
        socket = null

        buffer.clear()
    }
}
