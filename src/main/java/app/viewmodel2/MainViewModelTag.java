/*
 * Holds the same MainViewModel class name string that MainViewModelClassName holds.
 */
package app.viewmodel2;

public abstract class MainViewModelTag {
    public static String className = "com.fensaren.phone_app.main.view_model.MainViewModel";
}
