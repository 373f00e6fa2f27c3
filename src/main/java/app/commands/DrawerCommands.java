package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class DrawerCommands {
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
         * Six bytes; getModeSix differs only in the fourth byte, 5 versus 6.
         */
        public final List<Byte> getModeFive() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.FS.b(), a_2.NAK.b(), (byte) 5, (byte) 0, (byte) 0});
        }

        public final List<Byte> getModeSix() {
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.FS.b(), a_2.NAK.b(), (byte) 6, (byte) 0, (byte) 0});
        }
    }
}
