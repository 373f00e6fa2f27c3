package com.zaltevan.nfccardreader;

/**
 * Representation of xml-resources.
 */
public final class R {

    private R() {}

    /**
     * Representation of xml/*.xml resources
     */
    public static final class xml {
        private xml() {}
        public static final int nfc_tech_filter = 0x7F130005;
    }
}
