/*
 * Supplies two fixed six-byte sequences built from StarIO10 ControlCode values, reached through
 * one shared Companion instance.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DrawerCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Returns ESC, FS, NAK, then 5, 0, 0, built into a new list on each call so that no list
         * is shared between callers.
         */
        public final List<Byte> getModeFive() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.FS.getCode(), ControlCode.NAK.getCode(), (byte) 5, (byte) 0, (byte) 0});
        }

        /**
         * Same layout as getModeFive except that the fourth byte is 6.
         */
        public final List<Byte> getModeSix() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.FS.getCode(), ControlCode.NAK.getCode(), (byte) 6, (byte) 0, (byte) 0});
        }
    }
}
