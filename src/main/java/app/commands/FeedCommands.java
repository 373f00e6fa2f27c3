package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class FeedCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is unused; null is accepted.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Same bytes as CutCommands.getPaperCutPartial, and getCutFull matches getPaperCutFull;
         * only the fourth byte differs.
         */
        public final List<Byte> getCutPartial() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 3, (byte) 0, (byte) 0});
        }

        public final List<Byte> getCutFull() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 4, (byte) 0, (byte) 0});
        }
    }
}
