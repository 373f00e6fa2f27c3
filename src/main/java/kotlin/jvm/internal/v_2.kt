/*
 * Extends hj.q_2 with a method o that returns a java.lang.reflect.Type.
 */
package kotlin.jvm.internal

import java.lang.reflect.Type

interface v_2 : hj.q_2 {

    fun o(): Type
}
