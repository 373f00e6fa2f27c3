/*
 * Holds one fully qualified view-model class name in a public static String field.
 */
package app.shift;

public abstract class ShiftNamesA {
    public static String shiftViewModelClass= "com.fensaren.talmero.manage.shift.view_model.ShiftViewModel";
}
