/*
 * Holds one fully qualified view-model class name in a public static String field.
 */
package app.shift;

public abstract class ShiftNames {
    public static String shiftViewModelRef= "com.fensaren.talmero.manage.shift.view_model.ShiftViewModel";
}
