/*
 * Holds the fully qualified class name of the online order detail view model in a mutable static
 * string.
 */
package app.onlineorder;

public abstract class OnlineOrderDetailViewModelRef {

    public static String VIEW_MODEL_CLASS_NAME =
            "com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel";
}
