/*
 * Holds WebSocketViewModel's fully qualified class name in a public, non-final static string.
 */
package app.viewmodel2;

public abstract class WebSocketViewModelClassName {
    public static String className = "com.fensaren.phone_app.main.view_model.WebSocketViewModel";
}
