/*
 * Holds the same class name as ModifyPasswordViewModelRef in its own mutable static field.
 */
package app.account.names;

public abstract class ModifyPasswordViewModelRefCopy {

    public static String className = "com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel";
}
