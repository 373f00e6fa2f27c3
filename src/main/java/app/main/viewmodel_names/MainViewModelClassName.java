/*
 * Supplies the fully qualified main view model class name as a fixed string.
 */
package app.main.viewmodel_names;

public final class MainViewModelClassName {
    public static String getClassName() {
        return "com.fensaren.phone_app.main.view_model.MainViewModel";
    }
}
