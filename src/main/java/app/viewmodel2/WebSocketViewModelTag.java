/*
 * Holds the same WebSocketViewModel class name string that WebSocketViewModelClassName holds.
 */
package app.viewmodel2;

public abstract class WebSocketViewModelTag {
    public static String className = "com.fensaren.phone_app.main.view_model.WebSocketViewModel";
}
