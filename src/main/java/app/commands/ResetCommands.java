/*
 * Provides a four-byte sequence, ESC and RS followed by the literal bytes 69 and 0, plus a
 * one-byte ETB sequence, both through a shared Companion instance.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResetCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getResetSequence() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.RS.getCode(), (byte) 69, (byte) 0});
        }

        public final List<Byte> getEtbSequence() {
            // Uses the single-element listOf overload, so the result is a one-element list rather
            // than one built from an array.
            return CollectionsKt.listOf(ControlCode.ETB.getCode());
        }
    }
}
