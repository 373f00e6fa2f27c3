/*
 * Feature switch whose isEnabled check is hard-wired to return true.
 */
package app.viewmodel2;

public abstract class ViewModelFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
