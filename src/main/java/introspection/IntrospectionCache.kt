/*
 * Caches reflection lookups and derived flags in bounded LRU maps, so that repeated introspection
 * of the same class, constructor, method or annotated member reuses earlier results. On a miss,
 * each lookup computes the value and stores it with putIfAbsent. It then returns whatever value
 * the map holds, so callers racing on one key get the same result. The size argument bounds each
 * map separately.
 */
package introspection

import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.util.LRUMap
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.kotlinFunction

class IntrospectionCache(size: Int) {
    val classCache = LRUMap<Class<*>, KClass<*>>(size, size)
    val constructorCache = LRUMap<Constructor<*>, KFunction<*>>(size, size)
    val methodCache = LRUMap<Method, KFunction<*>>(size, size)

    val annotatedConstructorCache = LRUMap<AnnotatedConstructor, Boolean>(size, size)
    val memberCache = LRUMap<AnnotatedMember, TriState>(size, size)
    val otherCache = LRUMap<Any, Any>(size, size)

    /**
     * Example: calc returns true, but another caller has already stored false for the key;
     * putIfAbsent returns false, and false is the result.
     */
    inline fun cachedConstructorFlag(key: AnnotatedConstructor, calc: (AnnotatedConstructor) -> Boolean): Boolean =
        annotatedConstructorCache[key] ?: calc(key).let { annotatedConstructorCache.putIfAbsent(key, it) ?: it }

    /**
     * The nullable result is wrapped in TriState because the map holds only non-null values.
     */
    inline fun cachedMemberFlag(key: AnnotatedMember, calc: (AnnotatedMember) -> Boolean?): Boolean? =
        memberCache[key]?.value ?: calc(key).let { memberCache.putIfAbsent(key, TriState.fromBoolean(it))?.value ?: it }

    fun describeClass(key: Class<*>): KClass<*> = classCache[key] ?: key.kotlin.let { classCache.putIfAbsent(key, it) ?: it }

    /**
     * When kotlinFunction is null, nothing is stored, so the lookup is repeated on every call.
     */
    fun describeConstructor(key: Constructor<*>): KFunction<*>? = constructorCache[key] ?: key.kotlinFunction?.let { constructorCache.putIfAbsent(key, it) ?: it }

    fun describeMethod(key: Method): KFunction<*>? = methodCache[key] ?: key.kotlinFunction?.let { methodCache.putIfAbsent(key, it) ?: it }

    sealed class TriState(val value: Boolean?) {
        companion object {
            val undefined: TriState = Undefined()
            val `true`: TriState = True()
            val `false`: TriState = False()

            /**
             * Always returns one of the three shared companion instances.
             */
            fun fromBoolean(boolean: Boolean?): TriState = when (boolean) {
                null -> TriState.undefined
                true -> TriState.`true`
                false -> TriState.`false`
            }
        }

        class Undefined : TriState(null)
        class True : TriState(true)
        class False : TriState(false)
    }
}
