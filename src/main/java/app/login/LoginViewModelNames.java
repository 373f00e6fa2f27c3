/*
 * Holds the login view-model's fully qualified class name in a mutable static string.
 */
package app.login;

public abstract class LoginViewModelNames {
    public static String loginViewModelName = "com.fensaren.phone_login.password.view_model.LoginViewModel";
}
