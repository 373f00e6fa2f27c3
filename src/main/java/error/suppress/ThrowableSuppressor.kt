/*
 * Adds one throwable to another's suppressed list through a Throwable method found by reflection;
 * when that lookup yields null, addSuppressed does nothing. Both members are open for overriding.
 */
package error.suppress

import java.lang.reflect.Method
import kotlin.random.Random

internal open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The ?. skips the call when no matching method was found.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newRandom(): Random = th.b()

    // Throwable's suppression methods, looked up by reflection
    object ThrowableMethods
    {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .find { it.name == "getSuppressed" }
    }
}
