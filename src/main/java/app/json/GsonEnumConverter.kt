/*
 * Copies an object into another class by writing it to JSON and parsing it back with Gson, with
 * custom enum handling. Enums are written as their names. On reading, a number picks a constant by
 * ordinal, and a string matches a constant name ignoring case and underscores. The enum class is
 * looked up by reflection from the target type's name.
 */
package app.json

import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object GsonEnumConverter {

    private fun serializeEnum(
        e: Enum<*>,
        type: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return JsonPrimitive(e.name)
    }

    @Suppress("UNCHECKED_CAST")
    private fun deserializeEnum(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext,
    ): Enum<*> {
        try {
            if (json.isJsonPrimitive) {
                val jsonPrimitive = json.asJsonPrimitive
                // On API 28 and above the type name is used as is; below that, the second
                // space-separated token of toString is used, so "class a.B" gives "a.B".
                val enumName =
                    if (Build.VERSION.SDK_INT >= 28) type.typeName else type.toString().split(" ".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[1]
                val enumType = Class.forName(enumName)
                val enumConstants = enumType.enumConstants as Array<Enum<*>>
                if (jsonPrimitive.isNumber) {
                    // A number is taken as an ordinal, so 1 picks the second constant; an
                    // out-of-range index is caught below.
                    return enumConstants[jsonPrimitive.asInt]
                } else if (jsonPrimitive.isString) {
                    val enumStr = jsonPrimitive.asString

                    enumConstants.forEach {
                        // Underscores and case are ignored, so "PAY_NOW", "paynow" and "Pay_Now"
                        // all match PAY_NOW.
                        if (it.name.replace("_", "").equals(enumStr.replace("_", ""), ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        // Reached when the class lookup fails, the index is out of range, or no constant name
        // matches.
        throw IllegalArgumentException("bad param:${json.asString}")
    }

    fun <T> fromJson(input: Any, classOfT: Class<T>): T {
        // A new Gson is built on each call, and both adapters cover every enum subtype.
        val gson = GsonBuilder()
            .registerTypeHierarchyAdapter(
                Enum::class.java,
                JsonSerializer<Enum<*>> { src, typeOfSrc, context ->
                    serializeEnum(
                        src,
                        typeOfSrc,
                        context
                    )
                }
            )
            .registerTypeHierarchyAdapter(
                Enum::class.java,
                JsonDeserializer<Enum<*>> { json, typeOfT, context ->
                    deserializeEnum(
                        json,
                        typeOfT,
                        context
                    )
                }
            ).create()
        // The round trip maps the input's fields onto classOfT by their JSON names.
        return gson.fromJson(
            gson.toJson(input),
            classOfT
        )

    }
}
