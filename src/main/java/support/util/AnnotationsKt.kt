/*
 * Extension returning a KClass's Java runtime annotations as a Kotlin list.
 */
package support.util

import kotlin.reflect.KClass

fun KClass<*>.annotationsOf()=java.annotations.toList()
