package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class GraphicsCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getGraphicsSequence() {
            // Seven bytes: ESC and GS followed by the five literals 41, 73, 1, 0 and 49.
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), (byte) 41, (byte) 73, (byte) 1, (byte) 0, (byte) 49});
        }
    }
}
