/*
 * Copies values by reflection from another object into the receiver's mutable properties.
 */
package com.braberix.api.shared.extensions

import kotlin.reflect.full.isSupertypeOf
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.memberProperties

// Copies into each mutable property the value of the source property with the same name and a matching type
fun <T : Any, R : Any> T.copy(fromObject: R, vararg props: KProperty<*>) {
    // If props is empty, every property of fromObject is a candidate; otherwise only props are.
    // The first candidate with the same name that has a type the target accepts is copied, and unmatched targets keep
    // their values.
    this::class.memberProperties.filterIsInstance<KMutableProperty<*>>().forEach { i ->
        (if (props.isEmpty()) fromObject::class.memberProperties else props.toList())
            .firstOrNull { it.name == i.name && i.returnType.isSupertypeOf(it.returnType) }
            ?.apply {
                i.setter.call(this@copy, this.getter.call(fromObject))
            }
    }
}
