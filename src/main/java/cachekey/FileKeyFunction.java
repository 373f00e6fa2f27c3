/*
 * Turns a File into a cache key made of its path, with the last-modified time appended when
 * includeModified is set, so the key changes when the file changes.
 */
package cachekey;

import java.io.File;

import ui.viewtarget.CallContext;

/** Key is the path of a file. Optionally includes last modified time. */
public final class FileKeyFunction implements KeyFunction {

    public final boolean includeModified;

    public FileKeyFunction(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public String apply(Object input, CallContext context) {
        File file = (File) input;
        return keyOf(file, context);
    }

    public String keyOf(File file, CallContext context) {
        if (includeModified) {
            // For example, "a.txt:0" results when a.txt is missing, because lastModified returns 0
            // then.
            return file.getPath() + ":" + file.lastModified();
        }
        return file.getPath();
    }
}
