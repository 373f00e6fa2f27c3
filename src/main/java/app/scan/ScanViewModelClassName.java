/*
 * Holds ScanViewModel's fully qualified class name in a public, non-final static string.
 */
package app.scan;

public abstract class ScanViewModelClassName {
    public static String className = "com.fensaren.phone_scan.view_model.ScanViewModel";
}
