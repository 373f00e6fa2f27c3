/*
 * Offers two fixed sequences through the shared Companion: ESC followed by the literal byte 118,
 * and DLE followed by EOT twice. Each getter allocates a new list on every call.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StatusCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getEscVSequence() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), (byte) 118});
        }

        public final List<Byte> getDleEotSequence() {
            // The EOT code is repeated, so this list holds three bytes.
            return CollectionsKt.listOf(new Byte[]{ControlCode.DLE.getCode(), ControlCode.EOT.getCode(), ControlCode.EOT.getCode()});
        }
    }
}
