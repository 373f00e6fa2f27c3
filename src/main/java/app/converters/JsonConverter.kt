/*
 * Base Room converter that writes any value as JSON through GsonUtils; each subclass fixes the
 * type.
 */
package app.converters

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils

abstract class JsonConverter<T> {
    @TypeConverter
    fun toJson(obj:T):String{
        return GsonUtils.toJson(obj)
    }
}
