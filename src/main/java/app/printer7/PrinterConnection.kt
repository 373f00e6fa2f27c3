/*
 * Sets the contract every printer transport fulfils: callers read connectStatus or isReady before
 * print, and call disconnect to release the link.
 */
package app.printer7

import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.model.PrintDataModel

interface PrinterConnection {

    /***
     * 打印机连接状态
     */
    val connectStatus: PrinterStatus
    /***
     * 打印机是否就绪
     */
    fun isReady(): Boolean
    /***
     * 打印单据
     */
    fun print(data: PrintDataModel)
    /***
     * 断开打印机连接
     */
    fun disconnect()
}
