/*
 * isFeatureEnabled returns true unconditionally, so callers always see this feature on.
 */
package app.openprice.names;

public abstract class OpenPriceFeatureFlags {

    public static boolean isFeatureEnabled() {
        return true;
    }
}
