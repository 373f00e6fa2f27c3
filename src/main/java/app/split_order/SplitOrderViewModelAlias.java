/*
 * Holds a fully qualified view-model class name in a mutable public static string.
 */
package app.split_order;

public abstract class SplitOrderViewModelAlias {
    public static String viewModelName = "com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel";
}
