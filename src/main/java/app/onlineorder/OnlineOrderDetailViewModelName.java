/*
 * Holds the same online order detail view model class name as OnlineOrderDetailViewModelRef, in a
 * separate mutable field.
 */
package app.onlineorder;

public abstract class OnlineOrderDetailViewModelName {

    public static String VIEW_MODEL_CLASS_NAME =
            "com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel";
}
