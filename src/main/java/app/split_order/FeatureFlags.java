/*
 * Reports the feature as enabled, since isEnabled always returns true.
 */
package app.split_order;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
