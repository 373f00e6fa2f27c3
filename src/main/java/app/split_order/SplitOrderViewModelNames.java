/*
 * Holds a fully qualified view-model class name in a mutable public static string.
 */
package app.split_order;

public abstract class SplitOrderViewModelNames {
    public static String viewModelClassName = "com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel";
}
