/*
 * Holds SubOrderDetailViewModel's fully qualified class name in a public, non-final static string.
 */
package app.suborder;

public abstract class SubOrderDetailViewModelClassName {
    public static String className = "com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel";
}
