/*
 * Returns a fixed, fully qualified class name string; no class is loaded.
 */
package app.order;

public final class PlaceOrderViewModelName {
    public static String getPlaceOrderViewModelClassName() {
        return "com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel";
    }
}
