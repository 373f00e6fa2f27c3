/*
 * Returns a fixed, fully qualified class name string for a view model.
 */
package app.viewmodel.name;

public final class CallServiceViewModelName {
    public static String getClassName() {
        return "com.fensaren.phone_manage.call_service.view_model.CallServiceViewModel";
    }
}
