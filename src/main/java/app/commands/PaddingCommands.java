/*
 * Builds a 51-byte sequence through the shared Companion: one byte of value 50 followed by fifty
 * zero bytes.
 */
package app.commands;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaddingCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getPaddingSequence() {
            // A mutable list is needed because the zeros are appended after it is created; the
            // caller receives this mutable list itself, built anew on each call.
            List list = CollectionsKt.mutableListOf(new Byte[]{(byte) 50});
            int i = 0;

            // 50 zero bytes follow the leading length byte
            while (i < 50) {
                i++;
                list.add((byte) 0);
            }

            return list;
        }
    }
}
