package com.cylalix.smartpos.tysmartposapi;

/**
 * Representation of res/*.xml
 */
public final class R {

    private R() {}

    /**
     * Representation of res/raw/*.xml and /res/raw/*.file to Int
     */
    public static final class raw {

        public static final int beep = 2131689472;

        private raw() {}
    }


    /**
     * Representation of res/values/*.xml -> <color/>
     */
    public static final class color {

        public static final int colorAccent     = 2131034160;
        public static final int colorPrimary    = 2131034161;
        public static final int colorPrimaryDark= 2131034162;

        private color() {}
    }

    /**
     * Representation of res/values/*.xml -> <string/>
     */
    public static final class string {

        public static final int app_vali = 2131755075;
        public static final int child_app = 2131755333;
        public static final int child_app_success = 2131755334;
        public static final int clear_app_backup_area = 2131755336;
        public static final int download_backup_area = 2131755514;
        public static final int download_firmware_encrypt = 2131755515;
        public static final int main_app = 2131755937;
        public static final int main_app_success = 2131755938;
        public static final int posservice_error_tip = 2131756524;
        public static final int readcard_error1 = 2131756818;
        public static final int readcard_error10 = 2131756819;
        public static final int readcard_error11 = 2131756820;
        public static final int readcard_error12 = 2131756821;
        public static final int readcard_error13 = 2131756822;
        public static final int readcard_error14 = 2131756823;
        public static final int readcard_error15 = 2131756824;
        public static final int readcard_error16 = 2131756825;
        public static final int readcard_error17 = 2131756826;
        public static final int readcard_error18 = 2131756827;
        public static final int readcard_error19 = 2131756828;
        public static final int readcard_error2 = 2131756829;
        public static final int readcard_error20 = 2131756830;
        public static final int readcard_error21 = 2131756831;
        public static final int readcard_error3 = 2131756832;
        public static final int readcard_error4 = 2131756833;
        public static final int readcard_error5 = 2131756834;
        public static final int readcard_error6 = 2131756835;
        public static final int readcard_error7 = 2131756836;
        public static final int readcard_error8 = 2131756837;
        public static final int readcard_error9 = 2131756838;
        public static final int smartpos_error1 = 2131757199;
        public static final int smartpos_error10 = 2131757200;
        public static final int smartpos_error11 = 2131757201;
        public static final int smartpos_error12 = 2131757202;
        public static final int smartpos_error13 = 2131757203;
        public static final int smartpos_error14 = 2131757204;
        public static final int smartpos_error15 = 2131757205;
        public static final int smartpos_error16 = 2131757206;
        public static final int smartpos_error17 = 2131757207;
        public static final int smartpos_error18 = 2131757208;
        public static final int smartpos_error19 = 2131757209;
        public static final int smartpos_error2 = 2131757210;
        public static final int smartpos_error20 = 2131757211;
        public static final int smartpos_error21 = 2131757212;
        public static final int smartpos_error22 = 2131757213;
        public static final int smartpos_error23 = 2131757214;
        public static final int smartpos_error3 = 2131757215;
        public static final int smartpos_error4 = 2131757216;
        public static final int smartpos_error5 = 2131757217;
        public static final int smartpos_error6 = 2131757218;
        public static final int smartpos_error7 = 2131757219;
        public static final int smartpos_error8 = 2131757220;
        public static final int smartpos_error9 = 2131757221;
        public static final int unknow = 2131757515;
        public static final int update_app_fail = 2131757516;
        public static final int upgrade_after = 2131757517;
        public static final int upgrade_before = 2131757518;
        public static final int upgrade_progress = 2131757519;

        private string() {}
    }

    /**
     * Representation of res/mipmap/*.* -> <mipmap/>
     */
    public static final class mipmap {

        public static final int ic_launcher         = 2131558400;
        public static final int ic_launcher_round   = 2131558402;

        private mipmap() {}
    }
}
