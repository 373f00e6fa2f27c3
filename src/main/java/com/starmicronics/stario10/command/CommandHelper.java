/*
 * Builds the broadcast command as a list of bytes: an ASCII marker padded to 16 bytes, then "RQ"
 * plus the protocol version padded to 8 bytes, then a fixed 4-byte tail. The shared
 * broadcastBuilder holds no state.
 */
package com.starmicronics.stario10.command;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import java.util.ArrayList;
import java.util.List;

import com.starmicronics.stario10.util.ControlCode;

/**
 * The helper class about Broadcast Command.
 *
 */
public final class CommandHelper {

    public static final broadcast broadcastBuilder = new broadcast();

    public enum ProtocolVersion {

        /**
         * Protocol Version 1.0.0
         */
        V1_0_0("1.0.0"),

        /**
         * Protocol Version 4.0.0
         */
        V4_0_0("4.0.0")
        ;

        private final String value;

        private ProtocolVersion(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    @SuppressWarnings("ClassName")
    public static final class broadcast {

        /**
         * Build for the `Broadcast Command`.
         */
        public final List<Byte> buildBroadcast(ProtocolVersion version) {

            List<Byte> data = new ArrayList<>();

            String starBroadcast = "STR_BCAST";
            byte[] encoded      = starBroadcast.getBytes(Charsets.UTF_8);

            data.addAll(ArraysKt.toList(encoded));

            // The loop runs for i = 10..16, which is seven times, so the 9-byte marker plus seven
            // NULL codes fills a 16-byte field.
            for (int i = 10; i <= 16; i++) {
                data.add(ControlCode.NULL.getCode());
            }

            String validProtocolVersion = "RQ" + version.getValue();

            encoded = validProtocolVersion.getBytes(Charsets.UTF_8);
            data.addAll(ArraysKt.toList(encoded));

            // Pads the field to 8 bytes. For "RQ1.0.0" (7 bytes), j starts at 8 and adds one NULL
            // code.
            for (int j=validProtocolVersion.length()+1; j < 9; j++)
                data.add(ControlCode.NULL.getCode());

            // Fixed tail, so both versions give 16 + 8 + 4 = 28 bytes.
            data.addAll(ArraysKt.toList(new byte[] {0x00, 0x1C, 0x64, 0x31}));

            return data;
        }
    }
}
