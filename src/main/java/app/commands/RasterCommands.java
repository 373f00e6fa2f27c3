package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class RasterCommands {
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
         * Same six-byte shape as the cut sequences; the fourth byte is 0, 1 or 2 here, while cuts
         * use 3 and 4.
         */
        public final List<Byte> getRasterNone() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 0, (byte) 0, (byte) 0});
        }

        public final List<Byte> getRasterPartial() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 1, (byte) 0, (byte) 0});
        }

        public final List<Byte> getRasterFull() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.GS.b(), a_2.ETX.b(), (byte) 2, (byte) 0, (byte) 0});
        }
    }
}
