/*
 * Holds one fully qualified view-model class name in a public static String field.
 */
package app.discount;

public abstract class SpecialDiscountNames {
    public static String specialDiscountViewModelClass= "com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel";
}
