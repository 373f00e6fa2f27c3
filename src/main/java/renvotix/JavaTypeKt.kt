/*
 * Yields a java.lang.reflect.Type for a KType: s_2's c() result, else v_2.f.
 */
package renvotix

import java.lang.reflect.Type
import kotlin.reflect.KType
import wh.v_2
import yh.s_2

public fun KType.javaTypeOf(): Type = (this as s_2).c() ?: v_2.f(this)
