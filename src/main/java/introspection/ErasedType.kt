/*
 * Gives a Kotlin type's erased Java class; for example, List<String> gives java.util.List.
 */
package introspection

import kotlin.reflect.KType
import kotlin.reflect.jvm.jvmErasure

val KType.erasedType: Class<*>
    get() = jvmErasure.java
