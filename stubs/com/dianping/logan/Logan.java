// Stand-in for the Logan logger (the Logan library is served by no registry): it appends each
// line with its type to a plain, unencrypted file per day under the configured path, and deletes
// the files older than the configured number of milliseconds.
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logan {
    private static LoganConfig config;

    private Logan() {
    }

    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        File dir = new File(config.path);
        dir.mkdirs();
        File[] files = dir.listFiles();
        long oldest = System.currentTimeMillis() - config.day;
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < oldest) {
                    file.delete();
                }
            }
        }
    }

    public static synchronized void w(String log, int type) {
        if (config == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(config.path, day), true)) {
            writer.write(type + "\t" + log + "\n");
        } catch (IOException ignored) {
            // a log line that can't be written is dropped, as Logan drops it
        }
    }
}
