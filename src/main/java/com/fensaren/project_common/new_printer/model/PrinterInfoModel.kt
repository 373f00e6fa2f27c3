package com.fensaren.project_common.new_printer.model

import com.fensaren.project_common.new_printer.PrinterConnectType

/**
 * 打印机信息
 */

data class PrinterInfoModel(
    val sn: String,  // 打印机地址
    val connectType: PrinterConnectType,   // 连接方式
    val brandName: String = "universal",   // 打印机sdk 厂家名称，默认通用方案
    val printer_command_type: String = "universal_receipt",  // 打印机数据指令集合，默认通用小票指令
    var shopId: String = "",
    var isRetry: Boolean = true
)
