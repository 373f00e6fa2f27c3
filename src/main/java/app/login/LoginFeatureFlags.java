/*
 * Reports the login feature as enabled, since isEnabled always returns true.
 */
package app.login;

public abstract class LoginFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
