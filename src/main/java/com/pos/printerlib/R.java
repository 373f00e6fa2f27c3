package com.pos.printerlib;

public final class R {
    private R() {
    }

    public static final class id {
        public static int left_tv = 2131296569;
        public static int mid_tv = 2131296610;
        public static int right_tv = 2131296716;

        private id() {
        }
    }

    public static final class layout {
        public static int custome_multi_tv_layout = 2131492903;

        private layout() {
        }
    }

    public static final class raw {
        public static int data = 2131755014;

        private raw() {
        }
    }
}
