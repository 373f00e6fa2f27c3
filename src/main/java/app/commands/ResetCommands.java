package app.commands;

import com.starmicronics.stario10.util.a_2;
import collections.ListFactory;
import collections.SingletonListFactory;

import java.util.List;

import marker.DefaultConstructorMarker;

public final class ResetCommands {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Byte> getResetSequence() {
            // Four bytes: two members followed by the literals 69 and 0.
            return ListFactory.listOf(new Byte[]{a_2.ESC.b(), a_2.RS.b(), (byte) 69, (byte) 0});
        }

        public final List<Byte> getEtbSequence() {
            // One byte only; callers get a single-element list.
            return SingletonListFactory.listOf(a_2.ETB.b());
        }
    }
}
