/*
 * Supplies one fixed four-byte sequence through the shared Companion: the ESC control code
 * followed by the literal bytes 42, 114 and 66, rebuilt as a new list on every call.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EscRbCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getEscRbSequence() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), (byte) 42, (byte) 114, (byte) 66});
        }
    }
}
