/*
 * Turns arbitrary values into readable strings and objects into maps of their instance fields, all
 * through the static Companion instance. formatValue dispatches on the runtime type and recurses
 * through formatCollection and formatMap, so nested arrays, collections and maps render as
 * bracketed lists at any depth. toFieldMap reads fields reflectively and lets any failure
 * propagate unchanged.
 */
package app.printer6;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ObjectFormatter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Never throws an Exception: any one raised while formatting, including inside nested
         * elements, turns the whole result into Unknown.
         */
        public final String formatValue(Object value) {
            Collection<?> collection;
            String formatted;
            try {
                if (value instanceof String) {
                    formatted = (String) value;
                } else if (value instanceof Byte) {
                    // Formats a Byte as two uppercase hex digits, so 10 gives 0A and -1 gives FF.
                    formatted = String.format("%02X", Arrays.copyOf(new Object[]{value}, 1));
                } else if (value instanceof Map) {
                    formatted = formatMap((Map<?, ?>) value);
                } else {
                    // Every array type, primitive or not, becomes a list so it formats like a
                    // collection; primitive elements are boxed, so a byte[] holding 1 and 47
                    // prints as [01, 2F] through the Byte case.
                    collection = value instanceof Object[] ?
                            kotlin.collections.ArraysKt.toList((Object[]) value) :
                            value instanceof int[] ?
                                    kotlin.collections.ArraysKt.toList((int[]) value) :
                                    value instanceof double[] ?
                                            kotlin.collections.ArraysKt.toList((double[]) value) :
                                            value instanceof float[] ?
                                                    kotlin.collections.ArraysKt.toList((float[]) value) :
                                                    value instanceof char[] ?
                                                            kotlin.collections.ArraysKt.toList((char[]) value) :
                                                            value instanceof boolean[] ?
                                                                    kotlin.collections.ArraysKt.toList((boolean[]) value) :
                                                                    value instanceof long[] ?
                                                                            kotlin.collections.ArraysKt.toList((long[]) value) :
                                                                            value instanceof short[] ?
                                                                                    kotlin.collections.ArraysKt.toList((short[]) value) :
                                                                                    value instanceof byte[] ?
                                                                                            kotlin.collections.ArraysKt.toList((byte[]) value) :
                                                                                            value instanceof Collection ?
                                                                                                    (Collection<?>) value : null;
                    formatted = collection != null
                            ? formatCollection(collection)
                            : String.valueOf(value);
                }
            } catch (Exception exception) {
                formatted = "Unknown";
            }
            return formatted;
        }

        public final String formatCollection(Collection<?> values) {
            StringBuilder hashBuilder = new StringBuilder();
            hashBuilder.append("[");
            int index = 0;
            for (Object owner : values) {
                int next = index + 1;
                hashBuilder.append(formatValue(owner));

                // The separator follows every element but the last by position, so three items
                // give [a, b, c] and an empty collection gives [].
                if (index != values.size() - 1) {
                    hashBuilder.append(", ");
                }
                index = next;
            }
            hashBuilder.append("]");
            return hashBuilder.toString();
        }

        public final String formatMap(Map<?, ?> map) {
            StringBuilder hashBuilder = new StringBuilder();
            hashBuilder.append("[");
            int index = 0;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object k = entry.getKey();
                Object v = entry.getValue();
                // Keys and values are formatted recursively, so a map of a to 1 and b to 2 prints
                // as [a : 1, b : 2], in the map's own iteration order.
                String s = formatValue(k) + " : " + formatValue(v);
                hashBuilder.append(s);

                if (index != map.size() - 1) {
                    hashBuilder.append(", ");
                }
                index++;
            }
            hashBuilder.append("]");
            return hashBuilder.toString();
        }

        public final Map<String, Object> toFieldMap(Object instance) {
            try {
                Map<String, Object> fieldMap = new LinkedHashMap<>();
                // Only fields declared by the runtime class itself are read, not inherited ones;
                // static fields are skipped, and the LinkedHashMap keeps the order
                // getDeclaredFields returned.
                for (Field field : instance.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        // Needed so private fields can be read; without it field.get would throw
                        // IllegalAccessException for them.
                        field.setAccessible(true);
                        String name = field.getName();
                        fieldMap.put(name, field.get(instance));
                    }
                }
                return fieldMap;
            } catch (Throwable throwable) {
                // Rethrows the original throwable as is, such as a NullPointerException for a null
                // instance; sneakyThrow never returns, so this throw only satisfies the compiler.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the throwable leaves unwrapped whatever
            // its real type.
            throw (T) thrown;
        }
    }
}
