/*
 * Shares one PrinterConnection per serial number across the app. The connection is built with the
 * application context the first time that serial is requested.
 */
package app.printer3

import daltario.connection.PrinterConnection
import com.blankj.utilcode.util.Utils
import com.starmicronics.stario10.StarConnectionSettings
import java.util.concurrent.ConcurrentHashMap

/**
 * 打印机连接缓存（全局单例，线程安全）
 * 按序列号缓存连接。
 */
object PrinterConnectionCache {

    private val connections = ConcurrentHashMap<String, PrinterConnection>()

    fun getOrCreateConnection(
        sn: String,
        settings: StarConnectionSettings
    ): PrinterConnection {
        // Later calls with an already cached sn return the existing connection and ignore the
        // settings passed in.
        return connections.getOrPut(sn) {
            // 创建新连接
            PrinterConnection(
                settings,
                Utils.getApp()
            )
        }
    }

}
