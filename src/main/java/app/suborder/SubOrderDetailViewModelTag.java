/*
 * Holds the same SubOrderDetailViewModel class name string as SubOrderDetailViewModelClassName.
 */
package app.suborder;

public abstract class SubOrderDetailViewModelTag {
    public static String className = "com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel";
}
