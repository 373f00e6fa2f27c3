/*
 * Feature switch whose isEnabled check is hard-wired to return true.
 */
package app.scan;

public abstract class ScanFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
