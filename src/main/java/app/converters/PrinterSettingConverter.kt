/*
 * Room converter for a single PrinterSetting value: the base class writes it as JSON, and fromJson
 * parses it back through GsonUtils.
 */
package app.converters

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.export_db.entity.PrinterSetting

class PrinterSettingConverter : JsonConverter<PrinterSetting>() {
    @TypeConverter
    fun fromJson(value: String?): PrinterSetting? {
        return GsonUtils.fromJson(value, PrinterSetting::class.java)
    }
}
