/*
 * Feature switch whose isEnabled check is hard-wired to return true.
 */
package app.suborder;

public abstract class SubOrderFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
