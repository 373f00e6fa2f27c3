package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class EscGsCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getEscGsSequence() {
            // Two-byte prefix that also starts the cut, raster and graphics sequences in this
            // package.
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b()});
        }
    }
}
