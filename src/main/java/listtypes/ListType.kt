package listtypes

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils

/**
 * Room converter base: subclasses fix the type argument T, and convert stores a T as JSON text.
 */
abstract class ListType<T> {
    @TypeConverter
    fun convert(value: T): String {
        return GsonUtils.toJson(value)
    }
}
