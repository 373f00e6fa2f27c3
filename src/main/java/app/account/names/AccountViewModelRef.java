/*
 * Holds a fully qualified view model class name in a mutable static field.
 */
package app.account.names;

public abstract class AccountViewModelRef {

    public static String className = "com.fensaren.phone_manage.account.view_model.AccountViewModel";
}
