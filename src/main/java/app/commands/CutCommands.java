/*
 * Provides two fixed six-byte printer sequences through one shared Companion instance. Each getter
 * builds a new List<Byte> on every call from StarIO10 ControlCode values and literal bytes.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CutCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Yields ESC, GS, ETX, then 3, 0, 0; getPaperCutFull differs only in that fourth byte,
         * which is 4.
         */
        public final List<Byte> getPaperCutPartial() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 3, (byte) 0, (byte) 0});
        }

        public final List<Byte> getPaperCutFull() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), ControlCode.ETX.getCode(), (byte) 4, (byte) 0, (byte) 0});
        }
    }
}
