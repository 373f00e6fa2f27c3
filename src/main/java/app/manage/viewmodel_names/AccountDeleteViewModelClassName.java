/*
 * Supplies the fully qualified account delete view model class name as a fixed string.
 */
package app.manage.viewmodel_names;

public final class AccountDeleteViewModelClassName {
    public static String getClassName() {
        return "com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel";
    }
}
