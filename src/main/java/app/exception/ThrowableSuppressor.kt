/*
 * Base for helpers that attach suppressed exceptions by reflection, supply a Random and let
 * subclasses give a source object; the reflective Method lookups run once in a nested object and
 * are shared.
 */
package app.exception

import java.lang.reflect.Method
import kotlin.random.Random

abstract class ThrowableSuppressor() {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The ?. call skips this silently when no matching method was found.
        SuppressedMethods.addSuppressed?.invoke(cause, exception)
    }

    open fun createRandom(): Random {
        return ej.b_2()
    }

    abstract fun getSource(): wl.a_2

    // Reflective handles to Throwable's suppression methods, null when the runtime lacks them
    object SuppressedMethods {
        @JvmField
        val addSuppressed: Method?

        @JvmField
        val getSuppressed: Method?

        init {
            // Only public methods are searched, and addSuppressed must take exactly one Throwable.
            val methods = Throwable::class.java.methods
            addSuppressed = methods.find {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // This one is matched by name alone.
            getSuppressed = methods.find { it.name == "getSuppressed" }
        }
    }
}
