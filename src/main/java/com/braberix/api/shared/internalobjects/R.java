package com.braberix.api.shared.internalobjects;

/*
 * Resource identifiers used by this library, grouped by resource type
 * as static nested classes.
 */
public final class R {

    // Empty constructor.
    private R() {}

    /**
     * View IDs.
     */
    public static final class id {
        // Constructor.
        private id() {}

        public static int addressEditText=2131296330;
        public static int addressInputLayout=2131296331;
        public static int addressLabel=2131296332;
        public static int avsCard=2131296355;
        public static int cancel_button=2131296373;
        public static int cardCenterGuideline=2131296374;
        public static int cardDetailsCard=2131296375;
        public static int cardNumberEditText=2131296376;
        public static int cardNumberInputLayout=2131296377;
        public static int cardNumberLabel=2131296378;
        public static int control_buttons=2131296419;
        public static int enterCardLabel=2131296477;
        public static int expirationBarrier=2131296483;
        public static int expirationMonthEditText=2131296484;
        public static int expirationMonthInputLayout=2131296485;
        public static int expirationMonthLabel=2131296486;
        public static int expirationYearEditText=2131296487;
        public static int expirationYearInputLayout=2131296488;
        public static int expirationYearLabel=2131296489;
        public static int formScrollView=2131296511;
        public static int headerDivider=2131296529;
        public static int inCardDivider=2131296547;
        public static int include=2131296548;
        public static int message_dialog_container=2131296606;
        public static int message_primary_text=2131296607;
        public static int message_secondary_text=2131296608;
        public static int message_title=2131296609;
        public static int moto_dialog_container=2131296620;
        public static int ok_button=2131296672;
        public static int securityCodeEditText=2131296739;
        public static int securityCodeInputLayout=2131296740;
        public static int securityCodeLabel=2131296741;
        public static int zipCodeEditText=2131296895;
        public static int zipCodeInputLayout=2131296896;
        public static int zipCodeLabel=2131296897;
    }

    /**
     * Layout IDs.
     */
    public static final class layout {
        private layout() {}
        public static int message_dialog=2131492942;
        public static int moto_dialog=2131492943;
    }
}
