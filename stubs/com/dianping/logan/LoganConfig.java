// Stand-in for the Logan logger's configuration (the Logan library is served by no registry):
// only the builder calls that the app makes.
package com.dianping.logan;

public class LoganConfig {
    String cachePath;
    String path;
    long day;

    public static class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            return this;
        }

        public Builder setDay(long day) {
            config.day = day;
            return this;
        }

        public Builder setMinSDCard(long minSdCard) {
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
