/*
 * Converts objects by a Gson JSON round trip in which enums are written as their constant names
 * and read back leniently. convertWithGson builds a Gson with serializeEnum and deserializeEnum
 * registered for every enum type, serializes the input, then parses that text into the target
 * class. This lets enum fields land in a different enum whose constants differ only in case or
 * underscores.
 */
package app.json2

import android.os.Build
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object GsonEnumConverter {
    fun serializeEnum(e: Enum<*>, type: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(e.name)
    }

    fun deserializeEnum(element: JsonElement, type: Type, context: JsonDeserializationContext): Enum<*> {
        return try {
            if (!element.isJsonPrimitive) throw IllegalArgumentException("bad param:${element.asString}")
            val primitive = element.asJsonPrimitive
            // Below API 28 the name comes from Class.toString, e.g. "class app.Foo" splits into
            // [class, app.Foo] and index 1 is taken.
            val typeName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                type.typeName
            } else {
                // 低版本没有 Type.getTypeName()，从 "class xxx" 中取出类名
                type.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            }
            val enumConstants = (Class.forName(typeName)).enumConstants as Array<Enum<*>>
            // A number is read as an ordinal. With three constants, 1 picks the second, while 5 or
            // -1 overflows the array, which the catch below turns into IllegalArgumentException.
            if (primitive.isNumber) {
                return enumConstants[primitive.asInt]
            } else if (primitive.isString) {
                val stringId = primitive.asString
                for (e in enumConstants) {
                    // Underscores and case are ignored, so PAY_ONLINE matches payOnline and
                    // Pay_Online. If two constants normalise alike, the first in declaration order
                    // wins.
                    if (e.name.replace("_", "").equals(stringId.replace("_", ""), ignoreCase = true)) {
                        return e
                    }
                }
            }
            // Booleans and strings that match no constant end here.
            throw IllegalArgumentException("bad param:${element.asString}")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            throw IllegalArgumentException("bad param:${element.asString}")
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
            throw IllegalArgumentException("bad param:${element.asString}")
        }
    }

    fun convertWithGson(input: Any, classOfT: Class<*>): Any? {
        // A new Gson is built on every call, and both adapters cover Enum and every enum subclass.
        val gson = GsonBuilder()
            .registerTypeHierarchyAdapter(Enum::class.java, JsonSerializer<Enum<*>> { e, type, context ->
                serializeEnum(e, type, context)
            })
            .registerTypeHierarchyAdapter(Enum::class.java, JsonDeserializer<Enum<*>> { element, type, context ->
                deserializeEnum(element, type, context)
            }).create()
        return gson.fromJson(gson.toJson(input), classOfT)
    }
}
