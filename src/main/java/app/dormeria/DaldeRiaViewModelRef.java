/*
 * Holds the fully qualified class name of the temporary charge view model in a mutable static
 * string.
 */
package app.dormeria;

public abstract class DaldeRiaViewModelRef {

    public static String VIEW_MODEL_CLASS_NAME =
            "com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel";
}
