package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class CutCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is unused, so null is accepted; the static instance is built that way.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Six bytes; differs from getPaperCutFull only in the fourth byte, 3 versus 4.
         */
        public final List<Byte> getPaperCutPartial() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 3, (byte) 0, (byte) 0});
        }

        public final List<Byte> getPaperCutFull() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 4, (byte) 0, (byte) 0});
        }
    }
}
