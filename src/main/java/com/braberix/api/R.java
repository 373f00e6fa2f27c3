package com.braberix.api;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_main;

        private layout() {
        }

        static {
            activity_main = 2131492893;
        }
    }


    public static final class raw {
        public static int amplifyconfiguration;
        public static int awsconfiguration;

        private raw() {
        }

        static {
            amplifyconfiguration = 2131755008;
            awsconfiguration = 2131755009;
        }
    }
}
