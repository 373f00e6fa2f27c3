/*
 * Holds the same class name as AccountViewModelRef in its own mutable static field.
 */
package app.account.names;

public abstract class AccountViewModelRefCopy {

    public static String className = "com.fensaren.phone_manage.account.view_model.AccountViewModel";
}
