/*
 * Supplies two six-byte sequences through one shared Companion instance, each made of ESC, GS,
 * ETX, a mode byte and two trailing zeros.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Fourth byte 3, which gives the same six bytes as CutCommands.getPaperCutPartial.
         */
        public final List<Byte> getCutPartial() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 3, (byte) 0, (byte) 0});
        }

        /**
         * Fourth byte 4, otherwise identical to getCutPartial.
         */
        public final List<Byte> getCutFull() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 4, (byte) 0, (byte) 0});
        }
    }
}
