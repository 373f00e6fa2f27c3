/*
 * isFeatureEnabled returns true unconditionally, so callers always see this feature on.
 */
package app.account.names;

public abstract class PasswordFeatureFlags {

    public static boolean isFeatureEnabled() {
        return true;
    }
}
