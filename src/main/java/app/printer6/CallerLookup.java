/*
 * Finds, on the current thread's stack, the frame that called into a given class, and is used
 * through the static Companion instance.
 */
package app.printer6;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class CallerLookup {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Returns the first stack frame after the frames of the given class.
        public final StackTraceElement findCallerFrame(String fullyQualifiedClassName) {
            StackTraceElement result = null;
            boolean callerFound = false;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                // Matching is a case-sensitive prefix test, so nested classes such as
                // Name$Companion count as the same class, and so does any class whose name merely
                // begins with the same text.
                if (StringsKt.startsWith(className, fullyQualifiedClassName, false)) {
                    callerFound = true;
                } else if (callerFound) {
                    result = element;
                    // Stops at the first non-matching frame after a match; if the class never
                    // appears, or no frame follows it, null is returned.
                    break;
                }
            }
            return result;
        }
    }
}
