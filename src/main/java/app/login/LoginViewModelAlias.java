/*
 * Holds the login view-model's fully qualified class name in a mutable static string.
 */
package app.login;

public abstract class LoginViewModelAlias {
    public static String loginViewModelClassName = "com.fensaren.phone_login.password.view_model.LoginViewModel";
}
