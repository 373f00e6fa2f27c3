/*
 * Supports log output in two ways. findCaller scans the current thread's stack for the frame that
 * called into the logging library. maskClassName cuts a class name to a package depth with
 * truncatePackage, then replaces segments that do not fit a width with '*'. padOrTruncate clips a
 * string from either end and pads it with String.format.
 */
package app.log;

import com.noveogroup.android.log.Logger;

public abstract class LogUtils {
    /**
     * Package prefix that marks the logging library's own frames during the stack scan.
     */
    public static final String packageName = Logger.class.getPackage().getName();
    public static final CallerSecurityManager securityManager = new CallerSecurityManager();

    public static final class CallerSecurityManager extends SecurityManager {
        public CallerSecurityManager() {
        }
    }

    public static StackTraceElement getCaller() {
        return findCaller();
    }

    // Returns the first stack frame after the logger's own frames.
    public static StackTraceElement findCaller() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length <= 0) {
            return null;
        }
        // Frames are skipped until the first one inside packageName; the first frame after that
        // run that lies outside it is the caller.
        boolean afterLoggerFrame = false;
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (!afterLoggerFrame) {
                if (stackTraceElement.getClassName().startsWith(packageName)) {
                    afterLoggerFrame = true;
                }
            } else if (!stackTraceElement.getClassName().startsWith(packageName)) {
                return stackTraceElement;
            }
        }
        // Reached when no library frame is found or the library frames run to the end of the
        // stack.
        return stackTrace[stackTrace.length - 1];
    }

    /**
     * limit > 0 keeps the first limit chars, limit < 0 keeps the last -limit, and 0 keeps all;
     * then a positive length pads on the left and a negative one on the right. Example: ("abcdef",
     * 5, -3) gives "def", then "  def"; ("abcdef", -6, 4) gives "abcd  ".
     */
    public static String padOrTruncate(String string, int length, int limit) {
        String result;
        if (string == null) {
            return null;
        }
        if (Math.abs(limit) >= string.length()) {
            result = string;
        } else {
            String result2 = limit > 0 ? string.substring(0, limit) : string;
            if (limit >= 0) {
                result = result2;
            } else {
                int start = string.length() + limit;
                result = string.substring(start, string.length());
            }
        }
        return Math.abs(length) > result.length() ? String.format("%" + length + "s", result) : result;
    }

    public static String maskClassName(String name, int depth, int width) {
        String truncated = truncatePackage(name, depth);
        if (truncated == null) {
            return null;
        }
        // Width 0, or a positive width larger than the name, returns it as is; negative widths
        // always go on to the masking.
        if (width == 0 || width > truncated.length()) {
            return truncated;
        }
        // Negative width keeps trailing segments, each with its leading dot, while they fit in
        // -width chars with one reserved for '*'; the last segment is always kept. Example:
        // "com.example.Foo" at -8 keeps ".Foo", then 4+8+1 > 8 stops, giving "*.Foo".
        if (width < 0) {
            int size = -width;
            StringBuilder buffer = new StringBuilder();
            int segEnd = truncated.length() - 1;
            while (segEnd > 0) {
                int segStart = truncated.lastIndexOf(46, segEnd);
                if (segStart == -1) {
                    int segSize = (segEnd - 0) + 1;
                    if (buffer.length() > 0 && buffer.length() + segSize > size) {
                        buffer.insert(0, '*');
                        break;
                    }
                    buffer.insert(0, truncated.substring(0, segEnd + 1));
                } else {
                    int segSize2 = (segEnd - segStart) + 1;
                    if (buffer.length() > 0 && buffer.length() + segSize2 + 1 > size) {
                        buffer.insert(0, '*');
                        break;
                    }
                    buffer.insert(0, truncated.substring(segStart, segEnd + 1));
                }
                segEnd = segStart - 1;
            }
            return buffer.toString();
        }
        // Positive width keeps leading segments, each with its trailing dot, while the prefix end
        // stays within width; the first segment is always kept and anything after it becomes '*'.
        // Example: "com.example.Foo" at 5 gives "com.*", and at 12 gives "com.example.*".
        StringBuilder buffer2 = new StringBuilder();
        int segStart2 = 0;
        while (segStart2 < truncated.length()) {
            int segEnd2 = truncated.indexOf(46, segStart2);
            if (segEnd2 == -1) {
                if (buffer2.length() > 0) {
                    buffer2.insert(buffer2.length(), '*');
                } else {
                    buffer2.insert(buffer2.length(), truncated.substring(segStart2, truncated.length()));
                }
                break;
            } else if (buffer2.length() > 0 && segEnd2 + 1 > width) {
                buffer2.insert(buffer2.length(), '*');
                break;
            } else {
                buffer2.insert(buffer2.length(), truncated.substring(segStart2, segEnd2 + 1));
                segStart2 = segEnd2 + 1;
            }
        }
        return buffer2.toString();
    }

    /**
     * Positive depth keeps the first depth segments without a trailing dot, negative depth drops
     * the first -depth segments, and 0 returns the name. Example with "com.example.Foo": 2 gives
     * "com.example", and -1 gives "example.Foo".
     */
    public static String truncatePackage(String name, int depth) {
        if (name == null) {
            return null;
        }
        if (depth == 0) {
            return name;
        }
        StringBuilder buffer = new StringBuilder();
        if (depth > 0) {
            int segStart = 0;
            int segCount = 1;
            while (segStart < name.length()) {
                int segEnd = name.indexOf(46, segStart);
                if (segEnd == -1) {
                    buffer.insert(buffer.length(), name.substring(segStart, name.length()));
                    return buffer.toString();
                }
                if (segCount == depth) {
                    buffer.insert(buffer.length(), name.substring(segStart, segEnd));
                    return buffer.toString();
                }
                buffer.insert(buffer.length(), name.substring(segStart, segEnd + 1));
                segStart = segEnd + 1;
                segCount++;
            }
            return buffer.toString();
        }
        if (depth < 0) {
            String head = truncatePackage(name, -depth);
            // If the name has no more than -depth segments, head equals name and only the last
            // segment is returned, so -3 gives "Foo".
            if (!name.equals(head)) {
                return name.replaceFirst(head + ".", "");
            }
            int tailStart = name.lastIndexOf(46);
            String tail = name.substring(tailStart + 1, name.length());
            buffer.insert(buffer.length(), tail);
        }
        return buffer.toString();
    }
}
