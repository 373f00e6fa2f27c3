/*
 * Rebuilds a KFunction for a lambda from the Kotlin Metadata annotation on its class, and returns
 * null when that annotation is missing or data1 is empty. Otherwise the decoded proto becomes a
 * descriptor, with LoadFunctionReference as the loader.
 */
package renvotix

import aj.e_2
import aj.f_2
import aj.i_2
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.a_2
import yh.c0_2
import yh.h_2
import zi.g_2

public fun <R> Function<R>.reflectLambda(): KFunction<R>? {
    val annotation = javaClass.getAnnotation(Metadata::class.java) ?: return null
    val data = annotation.data1.takeIf { it.isNotEmpty() } ?: return null
    val (nameResolver, functionProto) = i_2.j(data, annotation.data2)
    val container = e_2(annotation.metadataVersion, (annotation.extraInt and 8) != 0)
    val descriptor =
        c0_2.g(javaClass, functionProto, nameResolver, g_2(functionProto.typeTable),
            container, LoadFunctionReference)

    return h_2(a_2.d, descriptor) as KFunction<R>
}
