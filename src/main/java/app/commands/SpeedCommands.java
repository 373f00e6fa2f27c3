package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;
import collections.SingletonListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class SpeedCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final List<Byte> getEotSequence() {
            return SingletonListFactory.listOf(a_2.EOT.b());
        }

        public final List<Byte> getAckSequence() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.ACK.b(), a_2.SOH.b()});
        }

        // mode byte: 0 = neither flag, 1 = first only, 2 = second only, 3 = both
        public final List<Byte> buildModeSequence(boolean highSpeed, boolean highDensity) {
            // Example: highSpeed true and highDensity false gives ESC, RS, 97, 1; both false ends
            // in 0, both true in 3.
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.RS.b(), (byte) 97, (byte) (highSpeed || highDensity ? highSpeed && !highDensity ? 1 : !highSpeed && highDensity ? 2 : 3 : 0)});
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
