/*
 * Static flag check with no inputs or state; isEnabled always returns true.
 */
package app.printer6;

public abstract class PrinterFlags {
    public static boolean isEnabled() {
        return true;
    }
}
