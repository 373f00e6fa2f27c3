package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class LfNullCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getLfNullSequence() {
            // Five bytes; the last two come from the LF and NULL members, not literals.
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), (byte) 35, (byte) 42, a_2.LF.b(), a_2.NULL.b()});
        }
    }
}
