/*
 * Room entity for the "printer" table, one row per configured printer: its identity, connection
 * type, brand, command set, mode, widths, retry and resolution options, plus a nested
 * PrinterSetting. Each ColumnInfo defaultValue matches the Kotlin default, so rows filled by the
 * database and rows built in code start with the same values. Live connection status is held
 * outside the stored columns, and identity rests on sn alone.
 */
package com.fensaren.export_db.entity

import app.converters.PrinterSettingConverter
import app.converters.StringListConverter
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.fensaren.project_common.new_printer.PrinterStatus

/**
 * These converters apply to every field, which is what lets the nested print_setting be stored in
 * a column.
 */
@Entity(tableName = "printer")
@TypeConverters(
    StringListConverter::class,
    PrinterSettingConverter::class
)
/**
 * A null id lets Room generate the key on insert.
 */
data class PrinterEntity(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    /**
     * 机器序列号
     */
    var sn: String = "",
    /**
     * 机器名称
     */
    var name: String = "",
    /**
     * 设备名称
     */
    var device_name: String = "",
    /**
     * 门店id
     */
    var shop_id: String = "",
    /**
     * 打印机类型
     */
    @ColumnInfo(name = "printer_type", defaultValue = "bluetooth")
    var printer_type: String = "bluetooth",
    /**
     * 打印机品牌
     */
    @ColumnInfo(name = "printer_brand", defaultValue = "universal")
    var printer_brand: String = "universal",
    /**
     * 打印机指令类型
     */
    @ColumnInfo(name = "printer_command_type", defaultValue = "universal_receipt")
    var printer_command_type: String = "universal_receipt",

    /**
     * 打印机模式
     */
    @ColumnInfo(name = "printer_mode", defaultValue = "text")
    var printer_mode: String = "text",
    /**
     * 打印设置
     */
    var print_setting: PrinterSetting = PrinterSetting(),
    /**
     * 打印宽度
     */
    @ColumnInfo(name = "print_width", defaultValue = "0")
    var print_width: Int = 0,

    /**
     * 走纸长度
     */
    @ColumnInfo(name = "feed_length", defaultValue = "0")
    var feed_length: Int = 0,
    /**
     * 创建时间
     */
    var create_at: Long = 0,
    /**
     * 更新时间
     */
    var update_at: Long = 0,

    /**
     * 失败时重试
     */
    @ColumnInfo(defaultValue = "1")
    var isRetry: Boolean? = true,

    /**
     * 分辨率
     */
    @ColumnInfo(defaultValue = "180dpi")
    var printerResolution: String? = "180dpi",

    @ColumnInfo(defaultValue = "0")
    var isResolutionManually: Boolean? = false,
    /**
     * 手动输入的宽度
     */
    @ColumnInfo(defaultValue = "384")
    var manuallyWidth: Int? = 384,

    /**
     * 是否打印二维码
     */
    @ColumnInfo(defaultValue = "0")
    var isPrintQrCode: Boolean? = false,
) {
    // Declared in the body, so copy() and the data-class component functions leave it out. A copy
    // starts again at disconnected. The transient modifier keeps it out of Room and Gson
    // persistence.
    @Transient
    val printerStatus: MutableState<PrinterStatus> =
        mutableStateOf(PrinterStatus.disconnected)

    /** Logic equal: a PrinterEntity is identified solely by its device [sn]. */
    override fun equals(other: Any?) = other is PrinterEntity && sn == other.sn

    // This matches equals, so two rows with different ids but the same sn collapse into one entry
    // in a set or map. The same holds for default entities with an empty sn.
    override fun hashCode() = sn.hashCode()
}
