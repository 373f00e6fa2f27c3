/*
 * Provides one fixed seven-byte sequence through the shared Companion: ESC and GS from
 * ControlCode, then the literal bytes 41, 73, 1, 0 and 49. Each call returns a newly built list.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GraphicsCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getGraphicsSequence() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.GS.getCode(), (byte) 41, (byte) 73, (byte) 1, (byte) 0, (byte) 49});
        }
    }
}
