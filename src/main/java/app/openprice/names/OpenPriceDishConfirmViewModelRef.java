/*
 * Holds a fully qualified view model class name in a mutable static field.
 */
package app.openprice.names;

public abstract class OpenPriceDishConfirmViewModelRef {

    public static String className = "com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel";
}
