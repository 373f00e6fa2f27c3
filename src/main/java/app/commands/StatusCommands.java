package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class StatusCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getEscVSequence() {
            // Two bytes: ESC followed by the literal 118.
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), (byte) 118});
        }

        public final List<Byte> getDleEotSequence() {
            // EOT is repeated, giving three bytes in total.
            return ListFactory.listOf(new Byte[]{a_2.DLE.b(), a_2.EOT.b(), a_2.EOT.b()});
        }
    }
}
