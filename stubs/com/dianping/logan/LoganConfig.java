// Stand-in for the Logan log library's config (com.dianping.logan): the library is not served by
// a registry here. Holds the settings LoganLogger passes; see Logan.java.
package com.dianping.logan;

public final class LoganConfig {
    final String cachePath;
    final String path;
    final long keepMillis;
    final long minFreeMb;

    private LoganConfig(Builder builder) {
        this.cachePath = builder.cachePath;
        this.path = builder.path;
        this.keepMillis = builder.keepMillis;
        this.minFreeMb = builder.minFreeMb;
    }

    public static final class Builder {
        private String cachePath;
        private String path;
        private long keepMillis;
        private long minFreeMb;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        // The key and IV are taken but unused: the stand-in writes plain text.
        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            return this;
        }

        /** How long log files are kept, in days, as the library takes it. */
        public Builder setDay(long day) {
            this.keepMillis = day * 24L * 60 * 60 * 1000;
            return this;
        }

        /** Free space, in MB, below which nothing more is written. */
        public Builder setMinSDCard(long minFreeMb) {
            this.minFreeMb = minFreeMb;
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(this);
        }
    }
}
