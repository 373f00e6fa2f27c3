// Stand-in for the Logan log library (com.dianping.logan): the library is not served by a
// registry here. It appends each entry as one plain-text line ("<time>\t<type>\t<log>") to a file
// per day under the configured path and deletes day files older than the keep time; it does not
// encrypt or compress. Before init, entries are dropped.
package com.dianping.logan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logan {
    private static LoganConfig config;

    private Logan() {
    }

    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        File dir = new File(loganConfig.path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        deleteExpired(dir, System.currentTimeMillis() - loganConfig.keepMillis);
    }

    public static synchronized void w(String log, int type) {
        if (config == null || log == null) {
            return;
        }
        File dir = new File(config.path);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        if (dir.getUsableSpace() < config.minFreeMb * 1024L * 1024L) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        File file = new File(dir, day + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(time + "\t" + type + "\t" + log.replace('\n', ' ') + "\n");
        } catch (IOException ignored) {
            // A failed write loses this entry only.
        }
    }

    private static void deleteExpired(File dir, long before) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < before) {
                file.delete();
            }
        }
    }
}
