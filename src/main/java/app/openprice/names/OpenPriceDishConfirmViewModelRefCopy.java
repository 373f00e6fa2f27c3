/*
 * Holds the same class name as OpenPriceDishConfirmViewModelRef in its own mutable static field.
 */
package app.openprice.names;

public abstract class OpenPriceDishConfirmViewModelRefCopy {

    public static String className = "com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel";
}
