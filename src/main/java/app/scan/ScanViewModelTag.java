/*
 * Holds the same ScanViewModel class name string that ScanViewModelClassName holds.
 */
package app.scan;

public abstract class ScanViewModelTag {
    public static String className = "com.fensaren.phone_scan.view_model.ScanViewModel";
}
