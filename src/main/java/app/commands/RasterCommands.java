/*
 * Supplies three six-byte sequences that share the prefix ESC, GS, ETX and two trailing zeros,
 * reached through one shared Companion instance. Only the fourth byte varies by getter, taking the
 * values 0, 1 or 2, and each call returns a new list.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RasterCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Fourth byte 0, so the result is ESC, GS, ETX, 0, 0, 0.
         */
        public final List<Byte> getRasterNone() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 0, (byte) 0, (byte) 0});
        }

        public final List<Byte> getRasterPartial() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 1, (byte) 0, (byte) 0});
        }

        public final List<Byte> getRasterFull() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 2, (byte) 0, (byte) 0});
        }
    }
}
