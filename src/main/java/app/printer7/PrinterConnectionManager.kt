/*
 * Keeps one PrinterConnection per printer serial for the whole process. The first checkConnection
 * or sendPrintData call for a serial builds a connection from its PrinterInfoModel and caches it.
 * Later calls, as well as isConnected and isPrinterReady, reuse that cached object. A model that
 * matches no known printer type still gets a connection, but that connection reports disconnected
 * and ignores print calls.
 */
package app.printer7

import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import java.util.Collections

/***
 * 打印机连接管理器
 */
object PrinterConnectionManager {
    
    /**
     * The map is keyed by sn. Nothing in this object removes entries, so a disconnected connection
     * stays cached for its serial.
     */
    val connections: MutableMap<String, PrinterConnection> = Collections.synchronizedMap(mutableMapOf())
    
    /**
     * The lock serialises creation, so concurrent first calls for one serial build a single
     * connection.
     */
    private val lock = Any()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    private val mutex = Mutex()
    
    /***
     * 打印机状态管理器
     */
    private val statusManager = PrinterStatusManager.getInstance()
    
    /***
     * 根据打印机类型创建对应的连接实现
     */
    private fun createPrinter(model: PrinterInfoModel): PrinterConnection {
        // The checks run in order. Brand brother or command type tspl gives TagPrinter.
        // universal_receipt gives SocketPrinter over LAN and a disconnected USB connection
        // otherwise. Anything else gets the fallback.
        return when {
            // 使用 brand 字段判断
            model.brandName == "brother" -> TagPrinter(model)
            model.printer_command_type == "tspl" -> TagPrinter(model)

            // 使用 printerCommandType 字段判断
            model.printer_command_type == "universal_receipt" -> {
                when (model.connectType) {
                    PrinterConnectType.lan -> SocketPrinter(model)
                    else -> DisconnectedPrinterUsb()
                }
            }

            // 默认返回未连接的实现
            else -> DisconnectedPrinterFallback()
        }
    }

    /***
     * 检查打印机连接状态
     */
    fun isConnected(snString: String): Boolean {
        // An unknown serial reports false, as does an empty map.
        if (connections.isEmpty()) return false
        else return connections[snString]?.let { it.connectStatus == PrinterStatus.connected } ?: false
    }

    /***
     * 检查打印机是否就绪
     */
    fun isPrinterReady(snString: String): Boolean {
        if (connections.isEmpty()) return false
        else return connections[snString]?.let { it.isReady() } ?: false
    }

    /***
     * 检查打印机连接状态
     */
    fun checkConnection(printerInfo: PrinterInfoModel, isDisconnectAfterSend:Boolean, onSuccess: () -> Unit, onFail: () -> Unit) {
        
        // This is a double check: the map is read again inside the lock, so a connection created
        // by another thread in the meantime is kept rather than replaced.
        var connection = connections[printerInfo.sn]
        if (connection == null) {
            synchronized(lock) {
                connection = connections[printerInfo.sn]
                if (connection == null) {
                    connection = createPrinter(printerInfo)
                    connection?.let { connections[printerInfo.sn] = it }
                }
            }
        }
        // Only a connected status calls onSuccess, synchronously on this thread. A new or
        // disconnected connection calls onFail, and no connect is attempted here.
        if (connection?.connectStatus == PrinterStatus.connected) {
            onSuccess.invoke()
            // disconnect runs after onSuccess returns, so the callback still sees a live link.
            if(isDisconnectAfterSend){
                connection?.disconnect()
            }
        }else{
            onFail.invoke()
        }
    }

    /***
     * 发送打印请求
     */
    fun sendPrintData( printerInfo: PrinterInfoModel, data: PrintDataModel, taskId: String? ) {

        var connection = connections[printerInfo.sn]
        if (connection == null) {
            synchronized(lock) {
                connection = connections[printerInfo.sn]
                if (connection == null) {
                    connection = createPrinter(printerInfo)
                    connection?.let { connections[printerInfo.sn] = it }
                }
            }
        }
        // 增加临时 printerTaskId
        var newData = data
        // An existing printerTaskId wins: a taskId such as "t1" is applied only when the model's
        // own id is null or empty.
        if(!taskId.isNullOrEmpty() && data.printerTaskId.isNullOrEmpty()) {
            newData = data.copy(
                printerTaskId = taskId
            )
        }
        // connection is never null here, because createPrinter always returns a connection and the
        // block above stores it.
        connection!!.print(newData)
    }
    
    /***
     * 通用小票非局域网连接的未连接实现
     */
    class DisconnectedPrinterUsb : PrinterConnection {
        /**
         * This connection reports disconnected and not ready, and its print and disconnect do
         * nothing.
         */
        override fun isReady(): Boolean = false
        override fun print(data: PrintDataModel) {}
        override fun disconnect() {}
        override val connectStatus: PrinterStatus
            get() = PrinterStatus.disconnected
    }
    
    /***
     * 默认打印机实现
     */
    class DisconnectedPrinterFallback : PrinterConnection {
        /**
         * This has the same inert behaviour and is used for every model that no other branch
         * matches.
         */
        override fun isReady(): Boolean = false
        override fun print(data: PrintDataModel) {}
        override fun disconnect() {}
        override val connectStatus: PrinterStatus
            get() = PrinterStatus.disconnected
    }
}
