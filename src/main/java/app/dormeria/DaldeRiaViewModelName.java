/*
 * Holds the same temporary charge view model class name as DaldeRiaViewModelRef, in its own
 * mutable static field.
 */
package app.dormeria;

public abstract class DaldeRiaViewModelName {

    public static String VIEW_MODEL_CLASS_NAME =
            "com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel";
}
