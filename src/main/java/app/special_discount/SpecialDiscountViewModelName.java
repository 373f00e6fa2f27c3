/*
 * Supplies one view model's fully qualified class name as a fixed string.
 */
package app.special_discount;

public final class SpecialDiscountViewModelName {
    public static String getClassName() {
        return "com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel";
    }
}
