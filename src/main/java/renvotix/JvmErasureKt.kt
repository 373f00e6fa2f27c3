/*
 * Finds the KClass that a classifier or type erases to on the JVM. A class erases to itself, and a
 * type parameter erases through its bounds. Any other classifier, or a type with no classifier,
 * throws KotlinReflectionInternalError.
 */
package renvotix

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import yh.s_2

public fun KClassifier.jvmErasure(): KClass<*> {
    if (this is KClass<*>) return this

    if (this is KTypeParameter) {
        val upperBounds = upperBounds
        val firstClassBound = upperBounds.firstOrNull { bound ->
            when (val descriptor = (bound as s_2).k().J0().i()) {
                is ei.c ->
                    descriptor.kind != ClassKind.INTERFACE && descriptor.kind != ClassKind.ANNOTATION_CLASS
                else -> false
            }
        }

        // If every bound is an interface, as in T : Comparable<T>, the first bound is used. If
        // there are no bounds, the result is Any.
        val representativeUpperBound = firstClassBound ?: upperBounds.firstOrNull()

        return if (representativeUpperBound != null) {
            representativeUpperBound.jvmErasure
        } else {
            Any::class
        }
    }

    throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

public val KType.jvmErasure: KClass<*>
    get() = classifier?.jvmErasure() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
