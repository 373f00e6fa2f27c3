/*
 * isFeatureEnabled returns true unconditionally, so callers always see this feature on.
 */
package app.report.names;

public abstract class ReportFeatureFlags {

    public static boolean isFeatureEnabled() {
        return true;
    }
}
