/*
 * Provides a single five-byte sequence through the shared Companion: ESC, the literal bytes 35 and
 * 42, then the LF and NULL control codes, assembled into a new list on each call.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LfNullCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getLfNullSequence() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), (byte) 35, (byte) 42, ControlCode.LF.getCode(), ControlCode.NULL.getCode()});
        }
    }
}
