/*
 * Supplies one view model's fully qualified class name as a fixed string.
 */
package app.valririo;

public final class CallServiceNotificationViewModelName {
    public static String getClassName() {
        return "com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel";
    }
}
