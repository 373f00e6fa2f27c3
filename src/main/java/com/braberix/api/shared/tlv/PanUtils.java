/*
 * Builds a 16-character PAN block: four zeros followed by twelve card digits, or sixteen zeros
 * when the mode leaves the PAN out.
 */
package com.braberix.api.shared.tlv;

public class PanUtils {

    public enum EPanMode {
        X9_8_WITH_PAN,
        X9_8_NO_PAN
    }

    // Strips a trailing 'F' pad, then builds the PAN block from the 12 digits before the last one.
    public static String getPanBlock(String pan,EPanMode mode) {
        if ((pan == null) || (pan.length() < 13)) {
            return null;
        }
        if (pan.charAt(pan.length() - 1) == 'F') {
            pan = pan.substring(0,pan.length() - 1);
            if (pan.length() < 13) {
                return null;
            }
        }
        switch (mode) {
            case X9_8_WITH_PAN:
                // For example, "1234567890123456" gives "0000456789012345", while
                // "123456789012345F" is first cut to 15 digits and gives "0000345678901234".
                return "0000" + pan.substring(pan.length() - 13,pan.length() - 1);
            case X9_8_NO_PAN:
                return "0000000000000000";
        }
        return null;
    }

}
