/*
 * Holds one fully qualified view-model class name in a public static String field.
 */
package app.discount;

public abstract class SpecialDiscountRefs {
    public static String specialDiscountViewModelRef= "com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel";
}
