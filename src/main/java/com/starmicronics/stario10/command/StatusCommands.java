package com.starmicronics.stario10.command;

import kotlin.collections.CollectionsKt;

import java.util.List;

import com.starmicronics.stario10.util.ControlCode;

/**
 * An instance of this class has interface of `Send Status Command`.
 */
public final class StatusCommands {

    /**
     * Build for Status Commands.
     */

    public final static StatusCommandBuilder builder = new StatusCommandBuilder();

    @SuppressWarnings("ClassName")
    public final static class StatusCommandBuilder {

        /**
         * Build the `Send Status Command`.<br>
         * entry point.
         *
         * @param n : Set the byte of status transmission.<br>
         *          1, 2, 3, 4
         */
        public final List<Byte> realTimeStatus(StatusCommands.StatusNumber n) {
            // The output is always three bytes: DLE, EOT, then the value of n. The enum limits n
            // to 1 through 4.
            return CollectionsKt.listOf(new Byte[]{ControlCode.DLE.getCode(), ControlCode.EOT.getCode(), n.getValue()});
        }

        /**
         * Build the `Automatic Status Back Command`.<br>
         * entry point.
         */
        public final List<Byte> automaticStatusBack() {
            // A fixed three-byte sequence. The method takes no arguments, so its output never
            // varies.
            return CollectionsKt.listOf(new Byte[]{ControlCode.GS.getCode(), (byte) 0x61, (byte) 0x00});
        }

    }

    /**
     * The enum is to describe a byte of status transmission.<br>
     * `Send Status Command` @see {@link StatusCommandBuilder}.
     */
    public enum StatusNumber {

        /**
         * Each value becomes the last byte of realTimeStatus. Adding a constant adds an accepted
         * byte.
         */
        N1((byte) 1),
        N2((byte) 2),
        N3((byte) 3),
        N4((byte) 4);

        private final byte value;

         StatusNumber(byte code) {
            this.value = code;
        }

        /**
         * Returns the byte for status transmission.
         */
        public final byte getValue() {
            return this.value;
        }
    }
}
