/*
 * Reports the online order detail feature as always enabled, with no conditions.
 */
package app.onlineorder;

public abstract class OnlineOrderFeatureToggle {

    public static boolean isOnlineOrderDetailEnabled() {
        return true;
    }
}
