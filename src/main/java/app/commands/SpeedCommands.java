/*
 * Builds byte sequences through a shared Companion. Two are fixed, a lone EOT and ESC ACK SOH, and
 * the third is a four-byte ESC RS 97 sequence whose last byte encodes two boolean flags.
 */
package app.commands;

import com.starmicronics.stario10.util.ControlCode;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpeedCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final List<Byte> getEotSequence() {
            return CollectionsKt.listOf(ControlCode.EOT.getCode());
        }

        public final List<Byte> getAckSequence() {
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.ACK.getCode(), ControlCode.SOH.getCode()});
        }

        // mode byte: 0 = neither flag, 1 = first only, 2 = second only, 3 = both
        public final List<Byte> buildModeSequence(boolean highSpeed, boolean highDensity) {
            // Trace of the nested conditionals: if neither flag is set, the byte is 0. With both
            // set, neither inner test matches, so the byte falls through to 3. With highSpeed
            // false and highDensity true, the byte is 2.
            return CollectionsKt.listOf(new Byte[]{ControlCode.ESC.getCode(), ControlCode.RS.getCode(), (byte) 97, (byte) (highSpeed || highDensity ? highSpeed && !highDensity ? 1 : !highSpeed && highDensity ? 2 : 3 : 0)});
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
